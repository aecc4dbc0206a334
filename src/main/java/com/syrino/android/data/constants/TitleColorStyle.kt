/*
 * Lists the color schemes a title bar can be drawn with.
 */
package com.syrino.android.data.constants

enum class TitleColorStyle
{
    DEFAULT_ON_IMAGE,
    DEFAULT_DEBUG,
    DEFAULT,
    THEME,
    THEME_BUTTON
}
