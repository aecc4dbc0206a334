/*
 * EditComponent reads this style contract. Plain members give resource ids, paddings, margins and
 * flags, while the compute functions take theme data and return a color or a stroke.
 */
package com.syrino.android.app.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

interface EditComponentStyle
{
    fun computeInputTextColor(themeData: ThemeData): MNColor
    val inputTextStyleResId: Int

    // Applied as the input field's minLines on every render.
    val minLines: Int

    val inputBackgroundResId: Int
    fun computeInputBackgroundColor(themeData: ThemeData): MNColor
    fun computeInputStroke(themeData: ThemeData): Stroke

    // A dimension resource, resolved to pixels for the input's minimum height.
    val inputMinHeightResId: Int

    val inputPadding: Dimens

    fun computeHintTextColor(themeData: ThemeData): MNColor
    val hintTextStyleResId: Int
    val hintIsAllCaps: Boolean
    val hintPadding: Dimens

    val floatTextStyleResId: Int
    val floatTextIsAllCaps: Boolean
    fun computeFloatTextColor(themeData: ThemeData): MNColor

    fun computeInputLimitTextColor(themeData: ThemeData): MNColor
    fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor
    val inputLimitTextStyleResId: Int

    // A null side falls back to MNDimen.EMPTY when margins are applied.
    val rightIconMargins: Dimens
    fun computeRightIconColor(themeData: ThemeData): MNColor

    val floatLayoutMargins: Dimens

    // When true, the float title shows only with title text and no fade-in setup is done.
    val hasFixedFields: Boolean
    val clearLeftMessageOnFocusGain: Boolean
    val clearLeftMessageOnFocusLost: Boolean
    // When there is no message, true makes it gone and false makes it invisible, which keeps its
    // space.
    val removeLeftMessage: Boolean
    val leftMessageTextStyleResId: Int

    fun computeLeftMessageTextColor(themeData: ThemeData): MNColor

    val removeRightMessage: Boolean
    val rightMessageTextStyleResId: Int

    fun computeRightMessageTextColor(themeData: ThemeData): MNColor
}
