package com.syrino.android.features.course.constants

/** Which corners of a table-of-contents row are rounded, by its place in its group. */
enum class TableOfContentItemRoundedBorders {
    NONE,
    TOP,
    BOTTOM,
    BOTH,
}
