package com.syrino.android.features.course.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/** The member's progress through a course. */
interface CourseProgressService {
    /** Starts the course [courseId] over for the member. */
    suspend fun deleteCourseProgress(courseId: Long): SimpleResult<Any, CommandError>
}
