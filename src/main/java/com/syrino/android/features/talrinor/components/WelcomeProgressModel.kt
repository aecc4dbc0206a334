package com.syrino.android.features.talrinor.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the checklist progress bar: whether its "view list" button shows, what the button
 * does, and what runs once every step is done.
 */
class WelcomeProgressModel : BaseComponentModel<WelcomeProgressModel>() {

    var shouldShowViewListButton = true

    var onViewListButtonClickListener: () -> Unit = {}

    var onChecklistCompleteListener: () -> Unit = {}

    fun signalOnChecklistComplete() {
        onChecklistCompleteListener()
    }

    /** A checklist property changed: the bar is drawn again. */
    fun notifyPropertyChanged(propertyId: Int) {
        markPropertyChanged(propertyId.toString())
        markDirty()
    }
}
