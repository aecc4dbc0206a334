package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.callbacks.MNConsumer

/**
 * The model of a [ToggleGutterItem]: whether the switch is on, and who hears when the user flips
 * it (with the new state).
 */
class ToggleGutterModel : BaseGutterModel<ToggleGutterModel>() {

    var isToggled: Boolean = false
        private set

    var onToggleListener: MNConsumer<in Boolean>? = null

    fun setToggled(toggled: Boolean): ToggleGutterModel = apply { isToggled = toggled }

    /** The user flipped the switch: the state turns over and the listener hears the new one. */
    fun signalToggle() {
        isToggled = !isToggled
        onToggleListener?.accept(isToggled)
        markDirty()
    }
}
