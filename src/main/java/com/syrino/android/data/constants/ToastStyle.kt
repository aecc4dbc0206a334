/*
 * Lists toast styles and resolves the background and text colors of each style from MNColor.
 */
package com.syrino.android.data.constants

import com.syrino.android.app.models.colors.MNColor

enum class ToastStyle
{
    DEBUG,
    NEUTRAL,
    SUCCESS,
    WARNING,
    ERROR
    ;

    // Both lookups are exhaustive, so a new style needs an entry in each; ERROR resolves to the
    // same warning colors as WARNING.
    fun getBackgroundColor(): MNColor = when (this)
    {
        NEUTRAL -> MNColor.fillSecondarySelectedColor
        SUCCESS -> MNColor.fillSuccessColor
        WARNING -> MNColor.fillWarningColor
        ERROR -> MNColor.fillWarningColor
        DEBUG -> MNColor.fillInvertedColor
    }

    fun getTextColor(): MNColor = when (this)
    {
        NEUTRAL -> MNColor.textPrimaryColor
        SUCCESS -> MNColor.textOnSuccessColor
        WARNING -> MNColor.textOnWarningColor
        ERROR -> MNColor.textOnWarningColor
        DEBUG -> MNColor.textInvertedColor
    }
}
