package com.syrino.android.models.view

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.theme.data.ThemeData
import java.io.Serializable

/**
 * How a ButtonView looks: label, size, corner radius, text style and colour, background, border
 * and icon. Build it with [asPrimary] (filled in the theme's button colour) or [asSecondary]
 * (outlined, or filled for use over an image).
 */
class ButtonViewModel(
    val text: MNString,
    val buttonSize: ButtonSize,
    @DimenRes val borderRadiusRes: Int = R.dimen.border_radius_default,
    @StyleRes val textAppearance: Int = buttonSize.textStyleRes,
    val overrideTextColor: MNColor = MNColor.EMPTY,
    val bgColor: MNColor? = null,
    val strokeWidth: MNDimen = MNDimen.ZERO,
    val strokeColor: MNColor = MNColor.EMPTY,
    @DrawableRes val iconRes: Int? = null,
    val iconColor: MNColor = MNColor.EMPTY,
    val iconAlignment: Int = 0
) : Serializable
{
    fun hasOverrideTextColor(): Boolean = overrideTextColor.isNotEmpty

    fun hasBgColor(): Boolean = bgColor != null

    fun hasStroke(): Boolean = strokeColor.isNotEmpty && strokeWidth != MNDimen.ZERO

    fun hasIcon(): Boolean = iconRes != null

    companion object
    {
        /**
         * Filled in the theme's button colour, with the theme's text-on-button colour.
         */
        @JvmStatic
        fun asPrimary(text: MNString, size: ButtonSize, theme: ThemeData): ButtonViewModel =
            ButtonViewModel(
                text = text,
                buttonSize = size,
                overrideTextColor = theme.textOnButtonColor,
                bgColor = theme.buttonColor
            )

        /**
         * Outlined in the border colour on a clear background; over an image it is filled in the
         * on-image colour instead and has no border.
         */
        @JvmStatic
        fun asSecondary(text: MNString, size: ButtonSize, isOnImage: Boolean): ButtonViewModel =
            if (isOnImage)
            {
                ButtonViewModel(
                    text = text,
                    buttonSize = size,
                    overrideTextColor = MNColor.textOnImageColor,
                    bgColor = MNColor.fillOnImageColor
                )
            }
            else
            {
                ButtonViewModel(
                    text = text,
                    buttonSize = size,
                    overrideTextColor = MNColor.textPrimaryColor,
                    bgColor = MNColor.black_alpha0,
                    strokeWidth = MNDimen.fromDimensionRes(R.dimen.primary_button_border_width),
                    strokeColor = MNColor.borderColor
                )
            }
    }
}
