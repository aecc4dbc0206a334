package com.syrino.android.features.course.compose.models

import com.syrino.android.app.models.strings.MNString

/** The empty state of a course with nothing to show: a title and an explanation. */
data class CourseNoContentModel(
    val title: MNString,
    val subtitle: MNString,
)
