/*
 * Routes a result object into a CourseImpl according to the kind fixed at construction, then runs
 * the stored action once that update succeeds. Kind 0 takes the object as a content list and
 * stores it. Kind 1 applies course progress and then resets the content to an empty ListData. Any
 * other kind applies progress only.
 */
package app.callbacks5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import java.io.Serializable

/**
 * Extends [MNConsumer].
 * @see MNConsumer
 */

class CourseUpdateConsumer(
    val course: CourseImpl,
    val action: MNAction,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {

        when (kind) {
            0 -> {
                val contents = obj as ListData<CourseContentTinyData>
                course.setCourseContent(contents)
                action.run()
            }
            1 -> {
                val progress = obj as CourseProgressData
                course.updateCourseProgress(progress)
                // Runs after the progress update, so the course always ends this branch with an
                // empty content list.
                course.setCourseContent(ListData())
                action.run()
            }
            else -> {
                val progress = obj as CourseProgressData
                course.updateCourseProgress(progress)
                action.run()
            }
        }

    }
}
