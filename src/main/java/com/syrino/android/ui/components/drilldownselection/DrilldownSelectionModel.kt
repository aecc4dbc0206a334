package com.syrino.android.ui.components.drilldownselection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.callbacks.dispatch.DeferredAction2
import com.syrino.android.ui.components.search.SearchModel

/**
 * The state of a [DrilldownSelectionComponent]: the search field, the searched source, the
 * entries selected so far and the selection rules (one entry or several up to a maximum, and
 * whether the typed text may be picked as a custom entry).
 */
class DrilldownSelectionModel<T> @JvmOverloads constructor(
    val searchModel: SearchModel,
    val canMultiSelect: Boolean = false,
    maxSelectionCount: Int = 1,
    allowCustomItems: Boolean = false,
    /** Drawn as the last entry of the result list. */
    val extensibleItemContent: @Composable () -> Unit = {},
    drillDownSearch: DrilldownPageableModel<T>,
) {

    val pageableModel: DrilldownPageableModel<T> = drillDownSearch

    /** At most this many entries can be selected; 1 or less sets no limit on a multi-select. */
    val maxSelectionCount: MutableState<Int> = mutableStateOf(maxSelectionCount)

    val allowCustomItems: MutableState<Boolean> = mutableStateOf(allowCustomItems)

    /** Whether the list shows the selected entries instead of the search results. */
    val showingSelectedItems: MutableState<Boolean> = mutableStateOf(false)

    val selectedItems: SnapshotStateList<DrilldownRendererData> = mutableStateListOf()

    /** Whether the entry with [key] is selected. */
    fun isSelected(key: Any?): Boolean = selectedItems.any { it.key == key }

    /**
     * Selects [data], or deselects it if it was selected; [onSelectionChanged] learns which
     * happened (nothing is called when the maximum is reached).
     */
    fun onItemSelected(data: DrilldownRendererData, onSelectionChanged: (Boolean) -> Unit = {}) {
        DeferredAction2(data, this, 7, onSelectionChanged).invoke()
    }
}
