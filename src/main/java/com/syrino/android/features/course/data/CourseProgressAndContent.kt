package com.syrino.android.features.course.data

import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData

/** A course's progress for the member together with its table of contents, fetched as one. */
data class CourseProgressAndContent(
    val progress: CourseProgressData,
    val content: ListData<CourseContentTinyData>,
)
