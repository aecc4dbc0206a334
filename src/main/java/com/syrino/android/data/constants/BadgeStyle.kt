package com.syrino.android.data.constants

/**
 * How a badge is painted: filled, or outlined by a border. The order matches the bv_style XML
 * enum, which indexes the entries by ordinal.
 */
enum class BadgeStyle
{
    FILLED,
    BORDER
}
