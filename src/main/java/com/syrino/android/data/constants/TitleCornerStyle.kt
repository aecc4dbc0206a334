/*
 * Lists the corner shapes for the top edge of a title.
 */
package com.syrino.android.data.constants

enum class TitleCornerStyle
{
    SQUARE_TOP,
    ROUNDED_TOP
}
