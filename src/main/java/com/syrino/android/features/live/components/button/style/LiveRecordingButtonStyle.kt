/*
 * Styles a small button with a fixed SIZE_8 icon, spacing_xs padding, a black_alpha0 background
 * and primary text color, with a LIGHT spinner. Unlike the default livestream style, icon size and
 * padding are not derived from buttonSize, and every compute method ignores its theme argument.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

open class LiveRecordingButtonStyle : ButtonComponentStyle
{
    override val iconSize: IconSize
        get() = IconSize.SIZE_8

    // Unlike the getters around it, this is built once when the style is constructed and then
    // stored, so it stays spacing_xs even if a subclass overrides buttonSize.
    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.spacing_xs)

    override val textStyleResId: Int
        get() = R.style.TextStyle_TextUi1MediumRegular

    override val textIsAllCaps: Boolean
        get() = false

    override val buttonSize: ButtonSize
        get() = ButtonSize.SMALL

    override fun computeBackgroundColor(theme: ThemeData): MNColor
    {
        return MNColor.black_alpha0
    }

    override fun computeIconColor(theme: ThemeData): MNColor {
        return MNColor.color_18
    }

    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color
    {
        return SpinnerView.Color.LIGHT
    }

    override fun computeTextColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }
}
