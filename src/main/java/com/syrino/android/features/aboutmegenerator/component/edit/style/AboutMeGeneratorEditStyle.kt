/*
 * Fixed style values for about-me generator edit fields: plain, not all-caps MnButton text
 * everywhere, spacing_s padding, a secondary-filled input with a thin border, and a height_xxxl
 * minimum height. Every colour here is a constant that ignores themeData. The class is open so the
 * focused variant can replace the stroke.
 */
package com.syrino.android.features.aboutmegenerator.component.edit.style

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

open class AboutMeGeneratorEditStyle : EditComponentStyle {
    override fun computeFloatTextColor(themeData: ThemeData): MNColor = MNColor.textPrimaryColor
    override val floatTextIsAllCaps: Boolean = false
    override val floatLayoutMargins: Dimens = Dimens()
    override val floatTextStyleResId: Int = R.style.MnButton
    override fun computeHintTextColor(themeData: ThemeData): MNColor = MNColor.textSecondaryColor
    override val hintIsAllCaps: Boolean = false
    override val hintTextStyleResId: Int = R.style.MnButton
    override val hintPadding: Dimens = Dimens.singleRes(R.dimen.spacing_s)
    /**
     * A minLines of 0 sets no minimum line count.
     */
    override val minLines: Int = 0
    override val rightIconMargins: Dimens = Dimens()
    /**
     * The right icon and both message colours are MNColor.EMPTY rather than a theme colour.
     */
    override fun computeRightIconColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor = MNColor.fillSecondaryColor
    override val inputBackgroundResId: Int = R.drawable.background
    /**
     * A height_xxs-wide border in the border colour. The focused subclass overrides only this
     * method, to use the theme button colour.
     */
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.create(R.dimen.height_xxs, MNColor.borderColor)
    override fun computeInputTextColor(themeData: ThemeData): MNColor = MNColor.textPrimaryColor
    override val inputTextStyleResId: Int = R.style.MnButton
    override val inputPadding: Dimens = Dimens.singleRes(R.dimen.spacing_s)
    override val inputMinHeightResId: Int = R.dimen.height_xxxl
    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override val leftMessageTextStyleResId: Int = R.style.MnButton
    override val clearLeftMessageOnFocusGain: Boolean = false
    override val clearLeftMessageOnFocusLost: Boolean = false
    override val removeLeftMessage: Boolean = false
    override fun computeRightMessageTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override val rightMessageTextStyleResId: Int = R.style.MnButton
    /**
     * The input-limit text has its own warning colour next to its normal primary colour.
     */
    override fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor = MNColor.textWarningColor
    override fun computeInputLimitTextColor(themeData: ThemeData): MNColor = MNColor.textPrimaryColor
    override val inputLimitTextStyleResId: Int = R.style.MnButton
    override val removeRightMessage: Boolean = false
    override val hasFixedFields: Boolean = true
}
