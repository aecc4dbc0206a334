package com.syrino.android.features.course.components

import app.course.toc.DeleteCourseProgressCoroutine
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.services.CourseProgressService
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * State of a course's table of contents list: how many item rows it shows, whether the progress
 * card leads the list, whether swipe-to-refresh is on, and the deletion of the member's course
 * progress through [courseProgressService] on [coroutineScope].
 */
class TableOfContentsModel(
    val courseProgressService: CourseProgressService = CourseProgressServiceImpl(),
    val coroutineScope: CoroutineScope = MainScope()
) : BaseComponentModel<TableOfContentsModel>() {

    /** The number of item rows, not counting the header rows. */
    var itemCount: Int = 0

    /** Whether the progress card is shown above the items. */
    var showCurrentProgress: Boolean = false

    var swipeToRefreshEnabled: Boolean = true
        private set

    /** Set when the list's height must be measured again on the next render; the render clears it. */
    var forceHeightRecalculation: Boolean = false

    /** Runs after the progress was deleted. */
    var onProgressDeleted: MNAction? = null

    /** Receives the error when deleting the progress failed. */
    var onProgressDeleteError: MNConsumer<CommandError>? = null

    fun setSwipeToRefreshEnabled(enabled: Boolean): TableOfContentsModel {
        swipeToRefreshEnabled = enabled
        return this
    }

    /**
     * Deletes the member's progress through the course of space [courseId]; the model is busy until
     * the service answers, then [onProgressDeleted] or [onProgressDeleteError] runs.
     */
    fun deleteCourseProgress(courseId: Long) {
        markBusy()
        coroutineScope.launch(block = DeleteCourseProgressCoroutine(this, courseId))
    }
}
