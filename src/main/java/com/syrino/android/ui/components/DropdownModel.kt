package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [DropdownComponent]: its entries and the selected one, the header, hint and
 * error texts, its style, and who hears when the user picks another entry.
 */
class DropdownModel<T> : BaseComponentModel<DropdownModel<T>>() {

    val entries: MutableList<T> = ArrayList()

    var selectedItem: T? = null

    /** The selected entry's index, -1 for none; setting it selects that entry. */
    var selectedPosition: Int
        get() = entries.indexOf(selectedItem)
        set(value) {
            selectedItem = entries.getOrNull(value)
            selectedItem?.let { item -> onSelectedItemListener?.invoke(value, item) }
        }

    var style: DropdownStyle = DropdownStyle.DEFAULT

    var headerText: String = ""
    var hintText: String = ""
    var errorText: String = ""

    /** Gets the picked entry after each pick. */
    var onSelectionChangedResponse: MNConsumer<in T?>? = null

    /** Gets the picked entry's index and the entry. */
    var onSelectedItemListener: ((Int, T) -> Unit)? = null

    fun hasErrorText(): Boolean = errorText.isNotBlank()

    fun hasSelectedItem(): Boolean = selectedItem != null
}
