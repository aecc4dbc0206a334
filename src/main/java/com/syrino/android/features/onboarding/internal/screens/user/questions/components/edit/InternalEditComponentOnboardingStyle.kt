/*
 * Supplies the look and behaviour settings for an onboarding text input: padding, background and
 * minimum height resources, text styles and fixed colours for the float label, hint, messages and
 * character limit, plus a 2-width border in the border colour. Every colour method ignores its
 * ThemeData argument and returns a fixed MNColor. The class is open, so variants can override
 * single values and keep the rest.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit

import com.syrino.android.R
import com.syrino.android.R.dimen as DK
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

open class InternalEditComponentOnboardingStyle : EditComponentStyle {
    /**
     * All four sides use the same margins_pad_2x dimension, so the argument order of Dimens does
     * not matter here.
     */
    override val inputPadding: Dimens = Dimens(
        MNDimen.fromDimensionRes(DK.margins_pad_2x),
        MNDimen.fromDimensionRes(DK.margins_pad_2x),
        MNDimen.fromDimensionRes(DK.margins_pad_2x),
        MNDimen.fromDimensionRes(DK.margins_pad_2x)
    )
    override val inputBackgroundResId: Int = R.drawable.st_edit_text_bordered_background
    override val inputMinHeightResId: Int = DK.button_height
    /**
     * The limit counter shares the Micro style that the left and right messages also use.
     */
    override val inputLimitTextStyleResId: Int = R.style.MN_Field_Text_Micro

    override val floatLayoutMargins = Dimens()
    override fun computeFloatTextColor(themeData: ThemeData) = MNColor.textPrimaryColor
    override val floatTextStyleResId = R.style.MN_Theme_Body_Small_Semibold
    override val floatTextIsAllCaps = false

    override fun computeInputTextColor(themeData: ThemeData) = MNColor.textPrimaryColor
    override val inputTextStyleResId get() = R.style.MN_Field_Text_Default

    override fun computeHintTextColor(themeData: ThemeData) = MNColor.textTertiaryColor
    /**
     * The hint uses the same style as typed input, copied into this property once when the object
     * is constructed.
     */
    override val hintTextStyleResId = inputTextStyleResId
    override val hintIsAllCaps = false
    /**
     * Differs from inputPadding only in its first value, which uses normalize_space instead of
     * margins_pad_2x.
     */
    override val hintPadding =
        Dimens(
            MNDimen.fromDimensionRes(DK.normalize_space),
            MNDimen.fromDimensionRes(DK.margins_pad_2x),
            MNDimen.fromDimensionRes(DK.margins_pad_2x),
            MNDimen.fromDimensionRes(DK.margins_pad_2x)
        )
    override val rightIconMargins = Dimens()
    override fun computeRightIconColor(themeData: ThemeData) = MNColor.iconColor

    /**
     * Left message text gets MNColor.EMPTY, unlike the right message, which uses the tertiary text
     * colour.
     */
    override fun computeLeftMessageTextColor(themeData: ThemeData) = MNColor.EMPTY
    override val leftMessageTextStyleResId =
        R.style.MN_Field_Text_Micro
    override fun computeRightMessageTextColor(themeData: ThemeData) = MNColor.textTertiaryColor
    override val rightMessageTextStyleResId =
        R.style.MN_Field_Text_Micro

    override fun computeInputStroke(themeData: ThemeData) =
        Stroke.create(R.dimen.border_width_2, MNColor.borderColor)

    override fun computeInputBackgroundColor(themeData: ThemeData) = MNColor.surfaceColor
    override fun computeInputLimitTextColor(themeData: ThemeData) = MNColor.textTertiaryColor
    override fun computeInputLimitWarningTextColor(themeData: ThemeData) = MNColor.textWarningColor
    override val minLines = 0

    override val clearLeftMessageOnFocusLost = true
    override val clearLeftMessageOnFocusGain = true
    override val removeLeftMessage = true
    override val removeRightMessage = true
    override val hasFixedFields = true
}
