package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

/**
 * Primary button style: filled with the theme's button colour, with text and icon in its contrast colour; the spinner contrasts with the fill. Sizes come from the given ButtonSize.
 */
class ButtonPrimaryStyle(private val size: ButtonSize) : ButtonComponentStyle
{
    override fun computeTextColor(theme: ThemeData): MNColor = theme.textOnButtonColor

    override fun computeIconColor(theme: ThemeData): MNColor = theme.iconOnButtonThemeColor

    override fun computeBackgroundColor(theme: ThemeData): MNColor = theme.fillButtonThemeColor

    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = if (theme.isButtonColorLight) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT

    override val buttonSize: ButtonSize get() = size
    override val textStyleResId: Int get() = size.textStyleRes
    override val iconSize: IconSize get() = size.iconSize
    override val iconTextPadding: MNDimen get() = MNDimen.fromDimensionRes(size.iconToTextPadding)

    // The label is shown as written and is never upper-cased.
    override val textIsAllCaps: Boolean get() = false
}
