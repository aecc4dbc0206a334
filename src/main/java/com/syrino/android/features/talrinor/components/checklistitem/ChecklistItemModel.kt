package com.syrino.android.features.talrinor.components.checklistitem

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.talrinor.models.data.TalriNorItem
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemData
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

abstract class ChecklistItemModel<T> : BaseComponentModel<ChecklistItemModel<T>>() {
    /**
     * Empty placeholder until setChecklistItem supplies the real item.
     */
    var item = TalriNorItem(TalriNorItemData())

    /**
     * The checkbox is shown by default here, although the property itself defaults to false.
     */
    fun setChecklistItem(item: TalriNorItem, shouldShowCheckbox: Boolean = true) {
        this.item = item
        this.shouldShowCheckbox = shouldShowCheckbox
    }

    open var shouldShowCheckbox: Boolean = false

    /**
     * Marks the item done when it is open, or open again when it is done, while the network's
     * checklist is not complete. The model is busy until the server answered; a failed request
     * restores the previous state.
     */
    fun toggleComplete() {
        if (Network.current().talriNor.isComplete) return
        val handler = FragmentNavigator.getCurrentFragment() ?: return
        markBusy()
        item.updateProgress(handler, !checked, MNAction { markIdle() }, MNConsumer { markIdle() })
    }

    open val spinnerColor: SpinnerView.Color = SpinnerView.Color.LIGHT

    val checked: Boolean
        get() = item.completed

    open val shouldStrikethrough: Boolean
        get() = shouldShowCheckbox && checked

    /**
     * A completed item with a checkbox is drawn at 80% opacity; otherwise it is fully opaque.
     */
    val alphaFactor: Float
        get() = if (shouldShowCheckbox && checked) 0.8f else 1.0f

    open val checkBoxUnselectedColor: MNColor
        get() = MNColor.iconColor
}
