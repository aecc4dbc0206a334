/*
 * Holds the settings and callbacks that ListCreatorContainerComponent reads: the add button's
 * title, the remove button's style, the size limits, and hooks fired when items are added or
 * removed or the add button is clicked.
 */
package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ListCreatorContainerModel : BaseComponentModel<ListCreatorContainerModel>()
{

    @get:JvmName("getNewButtonResId") var newButtonResId : Int = R.string.add_item

    @get:JvmName("getStyle") var style = ContrastStyle.DEFAULT
    var onNewButtonClicked: MNAction? = null
    var onComponentAdded: ((BaseComponent<*, *>) -> Unit)? = null
    var onComponentRemoved: ((BaseComponent<*, *>) -> Unit)? = null

    /**
     * Int.MIN_VALUE, like any value of 0 or below, means no limit, because hasMaxSize and
     * hasMinSize accept only positive sizes.
     */
    @get:JvmName("getMaxSize") var maxSize: Int = Int.MIN_VALUE
    @get:JvmName("getMinSize") var minSize: Int = Int.MIN_VALUE

    @get:JvmName("getMaxItemReachedText") var maxItemReachedText : MNString = MNString.fromStringRes(R.string.cannot_add_more_than_max)

    fun hasMaxSize() = maxSize > 0

    fun hasMinSize() = minSize > 0

    /**
     * Each signal method does nothing when its callback is null.
     */
    fun signalComponentAdded(component: BaseComponent<*, *>)
    {
        onComponentAdded?.invoke(component)
    }

    fun signalComponentRemoved(component: BaseComponent<*, *>)
    {
        onComponentRemoved?.invoke(component)
    }

    fun signalNewButtonClicked()
    {
        onNewButtonClicked?.run()
    }
}
