/*
 * Flat settings-style look for the edit component that sets every member itself rather than
 * inheriting from the onboarding style. It has no padding, a transparent background drawable with
 * an empty background colour, no border, and a minimum height equal to the action bar height. The
 * left message uses a warning text style and colour and is kept when focus is gained or lost. The
 * right message, the right icon and the input-limit texts all get MNColor.EMPTY.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.R
import com.syrino.android.R.dimen as DimensionR
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

class ExternalEditComponentSettingsLightStyle : EditComponentStyle {

    /**
     * An empty Dimens for the padding, so the text starts at the component's edge.
     */
    override val inputPadding = Dimens()

    override val inputTextStyleResId: Int
        get() = R.style.Text_BasicText

    override val inputBackgroundResId: Int
        get() = R.drawable.rect_transparent

    /**
     * The action bar height sets the minimum height, so a single row lines up with bar-height
     * rows.
     */
    override val inputMinHeightResId: Int
        get() = DimensionR.action_bar_height

    override val minLines: Int
        get() = 0

    override val floatLayoutMargins: Dimens = Dimens()

    override val floatTextStyleResId: Int
        get() = R.style.Text_Input_Field_Hint_Dark

    override val floatTextIsAllCaps: Boolean
        get() = false

    override val hintTextStyleResId: Int
        get() = R.style.Text_BasicText

    override val hintIsAllCaps: Boolean
        get() = false

    override val hintPadding: Dimens = Dimens()

    override val rightIconMargins: Dimens = Dimens()

    override val leftMessageTextStyleResId: Int
        get() = R.style.Text_Input_Multiline_Warning

    override val rightMessageTextStyleResId: Int
        get() = R.style.Text_Input_Multiline

    /**
     * The left message is kept and is not cleared on focus changes, the opposite of the onboarding
     * style, so a warning stays visible while the user edits.
     */
    override val removeLeftMessage: Boolean
        get() = false

    override val clearLeftMessageOnFocusLost
        get() = false

    override val clearLeftMessageOnFocusGain
        get() = false

    override val removeRightMessage: Boolean
        get() = true

    override val inputLimitTextStyleResId: Int
        get() = R.style.Text_Input_Multiline

    override val hasFixedFields: Boolean
        get() = true

    /**
     * The background colour is empty and the background drawable is transparent, so the field
     * itself shows no fill.
     */
    override fun computeInputBackgroundColor(
        themeData: ThemeData
    ) = MNColor.EMPTY

    override fun computeInputStroke(
        themeData: ThemeData
    ) = Stroke.empty()

    override fun computeFloatTextColor(
        themeData: ThemeData
    ) = MNColor.textTertiaryColor

    override fun computeHintTextColor(
        themeData: ThemeData
    ) = MNColor.textTertiaryColor

    override fun computeInputTextColor(
        themeData: ThemeData
    ) = MNColor.textPrimaryColor

    override fun computeLeftMessageTextColor(
        themeData: ThemeData
    ) = MNColor.textWarningColor

    /**
     * The right message, right icon and both input-limit colours are all MNColor.EMPTY.
     */
    override fun computeRightMessageTextColor(
        themeData: ThemeData
    ) = MNColor.EMPTY

    override fun computeRightIconColor(
        themeData: ThemeData
    ) = MNColor.EMPTY

    override fun computeInputLimitTextColor(
        themeData: ThemeData
    ) = MNColor.EMPTY

    override fun computeInputLimitWarningTextColor(
        themeData: ThemeData
    ) = MNColor.EMPTY
}
