/*
 * Lists the border treatments available for a stacked avatar group.
 */
package com.syrino.android.data.constants

enum class StackedAvatarBorderStyle
{
    NONE,
    WHITE,
    DARK,
    WARNING,
    CAUTION,
    GREY_3_THIN,
    SURFACE,
    BACKGROUND
}
