package com.syrino.android.app.component.floatingactionbutton

import androidx.annotation.DrawableRes
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a FloatingActionButtonComponent: its icon, its size, and whether its colours come
 * from the current network's theme or from the model's own theme context.
 */
class FloatingActionButtonModel : BaseComponentModel<FloatingActionButtonModel>() {
    /** Where the button's colours come from. */
    enum class ColorTheme {
        NETWORK,
        THEME,
    }

    @DrawableRes
    var iconId: Int = 0
    var size: Int = FloatingActionButton.SIZE_NORMAL
    var colorTheme: ColorTheme = ColorTheme.NETWORK

    @JvmName("withIconId")
    fun setIconId(@DrawableRes resId: Int): FloatingActionButtonModel = apply { iconId = resId }

    @JvmName("withColorTheme")
    fun setColorTheme(theme: ColorTheme): FloatingActionButtonModel = apply { colorTheme = theme }
}
