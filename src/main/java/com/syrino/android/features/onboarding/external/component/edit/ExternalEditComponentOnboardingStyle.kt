/*
 * Base onboarding look for the edit component: equal input padding, text style resources, a
 * background drawable filled with the surface colour, a border in the fixed border colour, and
 * fixed palette colours. Every compute method here ignores its ThemeData argument, so the result
 * is the same under any theme. The focused, success, warning and network-name styles subclass it
 * and override only a few members, mostly the stroke or the left message colour. The hint style is
 * read from inputTextStyleResId while this constructor runs, so a subclass that overrides
 * inputTextStyleResId with a plain getter changes the hint as well, but one backed by its own
 * field is read before that field is set.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.R
import com.syrino.android.R.dimen as DimensionR
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

open class ExternalEditComponentOnboardingStyle : EditComponentStyle {

    /**
     * The same padding dimension is used on all four sides.
     */
    override val inputPadding = Dimens(
        MNDimen.fromDimensionRes(DimensionR.edit_component_input_padding),
        MNDimen.fromDimensionRes(DimensionR.edit_component_input_padding),
        MNDimen.fromDimensionRes(DimensionR.edit_component_input_padding),
        MNDimen.fromDimensionRes(DimensionR.edit_component_input_padding)
    )

    override val inputTextStyleResId: Int
        get() = R.style.Text_Input

    override val inputBackgroundResId: Int
        get() = R.drawable.mn_external_edit_component_background

    override val inputMinHeightResId: Int
        get() = DimensionR.edit_component_input_min_height

    /**
     * Zero minimum lines, so no line count forces the input's height here; the height floor comes
     * from inputMinHeightResId.
     */
    override val minLines: Int
        get() = 0

    override val floatLayoutMargins: Dimens = Dimens()

    override val floatTextStyleResId: Int
        get() = R.style.Text_Input_Field_Hint

    override val floatTextIsAllCaps: Boolean
        get() = false

    // Captured once at construction time
    override val hintTextStyleResId: Int = inputTextStyleResId

    override val hintIsAllCaps: Boolean
        get() = false

    /**
     * The first of the four values is double_large_margin, while the other three reuse the input
     * padding, so the hint is inset further on that one side than the input text.
     */
    override val hintPadding: Dimens = Dimens(
        MNDimen.fromDimensionRes(DimensionR.double_large_margin),
        MNDimen.fromDimensionRes(DimensionR.edit_component_input_padding),
        MNDimen.fromDimensionRes(DimensionR.edit_component_input_padding),
        MNDimen.fromDimensionRes(DimensionR.edit_component_input_padding)
    )

    override val rightIconMargins: Dimens = Dimens()

    override val leftMessageTextStyleResId: Int
        get() = R.style.Text_Input_Multiline

    override val rightMessageTextStyleResId: Int
        get() = R.style.Text_Input_Multiline

    /**
     * Messages are removed, and the left message is cleared whenever focus is gained or lost.
     */
    override val removeLeftMessage: Boolean
        get() = true

    override val clearLeftMessageOnFocusLost: Boolean
        get() = true

    override val clearLeftMessageOnFocusGain: Boolean
        get() = true

    override val removeRightMessage: Boolean
        get() = true

    override val inputLimitTextStyleResId: Int
        get() = R.style.Text_Input_Multiline

    override val hasFixedFields: Boolean
        get() = true

    override fun computeInputBackgroundColor(
        themeData: ThemeData
    ) = MNColor.surfaceColor

    /**
     * A fixed border colour, so the border looks the same under every theme;
     * ExternalEditComponentFocusedStyle swaps in the theme's button colour instead.
     */
    override fun computeInputStroke(
        themeData: ThemeData
    ) = Stroke.create(
        borderWidth = R.dimen.border_thickness,
        borderColor = MNColor.borderColor
    )

    override fun computeFloatTextColor(
        themeData: ThemeData
    ) = MNColor.textPrimaryColor

    override fun computeHintTextColor(
        themeData: ThemeData
    ) = MNColor.textTertiaryColor

    override fun computeInputTextColor(
        themeData: ThemeData
    ) = MNColor.textPrimaryColor

    /**
     * The left message colour is MNColor.EMPTY here; the success and warning styles replace it
     * with their own colours.
     */
    override fun computeLeftMessageTextColor(
        themeData: ThemeData
    ) = MNColor.EMPTY

    override fun computeRightMessageTextColor(
        themeData: ThemeData
    ) = MNColor.textTertiaryColor

    override fun computeRightIconColor(
        themeData: ThemeData
    ) = MNColor.iconColor

    override fun computeInputLimitTextColor(
        themeData: ThemeData
    ) = MNColor.textTertiaryColor

    override fun computeInputLimitWarningTextColor(
        themeData: ThemeData
    ) = MNColor.textWarningColor
}
