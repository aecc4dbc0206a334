/*
 * Gives a small button drawn over live video its look: text style, no all-caps, SMALL size, and
 * colors from the on-image palette. Icon size and icon-to-text padding are read from buttonSize on
 * every access, so a subclass that overrides buttonSize changes both. Each compute method ignores
 * its theme argument.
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

open class DefaultLivestreamButtonStyle : ButtonComponentStyle
{
    override val iconSize: IconSize
        get() = buttonSize.iconSize

    override val iconTextPadding: MNDimen
        get() = MNDimen.fromDimensionRes(buttonSize.iconToTextPadding)

    override val textStyleResId: Int
        get() = R.style.TextStyle_TextUi1MediumRegular

    override val textIsAllCaps: Boolean
        get() = false

    override val buttonSize: ButtonSize
        get() = ButtonSize.SMALL

    // The theme is unused, so the background is fillOnImageEmphasisColor under every theme.
    override fun computeBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.fillOnImageEmphasisColor
    }

    override fun computeIconColor(theme: ThemeData): MNColor {
        return MNColor.iconOnImageColor
    }

    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color {
        return SpinnerView.Color.ON_IMAGE
    }

    override fun computeTextColor(theme: ThemeData): MNColor {
        return MNColor.textOnImageColor
    }
}
