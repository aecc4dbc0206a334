package com.syrino.android.ui.compose.components.galtetro

import androidx.compose.runtime.Stable
import com.syrino.android.data.contracts.IndexablePageableModel

/**
 * A list that loads page by page as it scrolls: the pageable items (of type [T], keyed by [K]),
 * whether the next and the previous page wait for a tap on their slot instead of loading when the
 * slot comes into view, and whether the list runs from the bottom up.
 */
@Stable
class GalteTroModel<K, T>(
    state: IndexablePageableModel<T>,
    val isNextPageLoadedByButton: Boolean = false,
    val isPreviousPageLoadedByButton: Boolean = false,
    val isReversed: Boolean = false,
) {
    val pageableModel: IndexablePageableModel<T> = state
}
