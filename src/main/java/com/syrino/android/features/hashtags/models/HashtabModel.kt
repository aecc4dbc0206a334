/*
 * Holds a space and a highlighted-hashtag list tied to it, and a factory that builds the model
 * from the space and the use case. The list is built on the first read of highlightedHashtags,
 * once per model instance.
 */
package com.syrino.android.features.hashtags.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.HighlightedHashtags

/**
 * State of a space's hashtags tab: the space, and its highlighted hashtags loaded page by page.
 */
class HashtabModel(
    val space: OwnableSpace,
    private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
) : ViewModel() {

    /**
     * Built on first read and then shared, so every reader sees the same paginator state.
     */
    val highlightedHashtags: HighlightedHashtags by lazy {
        HighlightedHashtags(PagePaginator.createDefault(), getHighlightedHashtagsUseCase).apply {
            // The space id is set right after construction, before any caller gets the list and
            // can load a page.
            spaceId = space.id
        }
    }

    class Factory(
        private val space: OwnableSpace,
        private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass == HashtabModel::class.java) {
                // Only an exact match with HashtabModel is accepted; a subclass or any other class
                // reaches the throw below.
                HashtabModel(space, getHighlightedHashtagsUseCase) as T
            } else {
                throw IllegalArgumentException("Model Class: $modelClass is not supported.")
            }
    }
}
