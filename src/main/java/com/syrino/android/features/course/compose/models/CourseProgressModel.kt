package com.syrino.android.features.course.compose.models

import com.syrino.android.app.models.strings.MNString

/**
 * The member's progress card at the top of a course: the section and lesson to resume (with its
 * image, video and lock state), overall progress as a fraction, whether the course is completed,
 * and the reset-progress action with its confirmation texts when the course allows it.
 */
data class CourseProgressModel(
    val sectionTitle: MNString? = null,
    val currentLessonTitle: MNString? = null,
    val imageUrl: String? = null,
    /** From 0 to 1. */
    val progress: Float = 0f,
    val showResume: Boolean = true,
    val isCompleted: Boolean = false,
    val isVideo: Boolean = false,
    val showProgress: Boolean = false,
    val isLocked: Boolean = false,
    val onResetClick: (() -> Unit)? = null,
    val resetTitle: MNString? = null,
    val resetMessage: MNString? = null,
    val showReset: Boolean = false,
    val onResumeClick: (() -> Unit)? = null,
) {
    /** Whether a tap on the card resumes the course. */
    val isClickable: Boolean
        get() = showResume
}
