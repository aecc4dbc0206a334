/*
 * Runs one of three driver actions chosen by kind: 0 clears the busy flag and closes the loading
 * dialog, 1 asks the model to delete this course's progress, and any other value only clears the
 * busy flag.
 */
package app.course.toc

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

// One class serves several driver actions; [kind] selects which one runs.
class DriverCloseAction(val driver: TableOfContentsDriver, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                driver.isBusy = false
                LoadingDialog.close()
            }
            1 -> {
                // Here the busy flag is left unchanged; the deletion coroutine marks the model
                // idle when it finishes.
                driver.composite.model.deleteCourseProgress(driver.courseId)
            }
            else -> {
                driver.isBusy = false
            }
        }
    }
}
