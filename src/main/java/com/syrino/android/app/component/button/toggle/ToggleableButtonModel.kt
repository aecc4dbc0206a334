package com.syrino.android.app.component.button.toggle

import androidx.annotation.DrawableRes
import com.syrino.android.app.component.button.ButtonModel

/**
 * A button that switches between on and off: the icons it shows in each state (and when
 * disabled), whether it is on, and what a tap does (usually flipping the state).
 */
class ToggleableButtonModel : ButtonModel() {
    var isToggleOn: Boolean = false

    @DrawableRes
    var toggleOnResId: Int = 0

    @DrawableRes
    var toggleOffResId: Int = 0

    @DrawableRes
    var toggleDisabledResId: Int = 0

    val hasToggleIcons: Boolean get() = toggleOnResId != 0 && toggleOffResId != 0
    val hasToggleDisabledResId: Boolean get() = toggleDisabledResId != 0

    var toggleAction: () -> Unit = {
        isToggleOn = !isToggleOn
        markDirty()
    }
}
