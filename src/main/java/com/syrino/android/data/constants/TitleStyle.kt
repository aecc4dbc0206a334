package com.syrino.android.data.constants

/**
 * The title styles of a small dialog.
 */
enum class TitleStyle
{
    DEFAULT,
    INFORMATIVE
}
