package com.syrino.android.features.course.constants

/** What a table-of-contents row stands for: the course overview, a section, a lesson or a quiz. */
enum class TableOfContentItemType {
    OVERVIEW,
    SECTION,
    LESSON,
    QUIZ,
}
