/*
 * Supplies a link-like button's colours and sizing: text and icon both take the theme's link
 * colour, so they always match, and size values come from the ButtonSize given at construction.
 */
package com.syrino.android.app.component.button.style

import android.graphics.Color
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

/**
 * Tertiary button style: no fill, with text and icon in the theme's link colour. Sizes come from the given ButtonSize.
 */
class ButtonTertiaryStyle(private val size: ButtonSize) : ButtonComponentStyle
{
    override fun computeTextColor(theme: ThemeData): MNColor = theme.linkColor

    override fun computeIconColor(theme: ThemeData): MNColor = theme.linkColor

    // With a transparent background, whatever lies behind the button shows through, and each call
    // builds the colour from Color.TRANSPARENT.
    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.fromColor(Color.TRANSPARENT)

    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = SpinnerView.Color.DEFAULT

    override val buttonSize: ButtonSize get() = size
    override val textStyleResId: Int get() = size.textStyleRes
    override val iconSize: IconSize get() = size.iconSize
    // The getter turns the size's dimension resource into a dimension on every read.
    override val iconTextPadding: MNDimen get() = MNDimen.fromDimensionRes(size.iconToTextPadding)

    override val textIsAllCaps: Boolean get() = false
}
