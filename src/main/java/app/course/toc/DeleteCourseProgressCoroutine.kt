/*
 * Deletes the stored progress for one course through the model's course progress service, then
 * moves the model back to idle and calls whichever outcome handler matches. The model is marked
 * idle before either handler runs, so handlers see the model as not busy.
 */
package app.course.toc

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.course.components.TableOfContentsModel
import kotlinx.coroutines.CoroutineScope

// Deletes the course progress and reports the outcome to the model's handlers.
class DeleteCourseProgressCoroutine(
    private val model: TableOfContentsModel,
    private val courseId: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = model.courseProgressService.deleteCourseProgress(courseId)
        when (result) {
            is SimpleResult.Success -> {
                model.markIdle()
                // Both handlers are nullable, so when one is unset the only visible effect is the
                // idle state.
                model.onProgressDeleted?.run()
            }
            is SimpleResult.Failure -> {
                model.markIdle()
                model.onProgressDeleteError?.accept(result.error)
            }
        }
    }
}
