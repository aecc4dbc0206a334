/*
 * Action run after a table-of-contents item has been opened. Kind 0 logs a preview-item
 * navigation, and any other kind closes the loading dialog and then logs a coursework-item
 * navigation, both with the item's id.
 */
package app.course.toc2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

class CourseContentNavigationAction(private val courseContent: CourseContentTinyData, private val kind: Int) :
    MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 ->
                Timber.d("TableOfContents: Navigated to preview item ${courseContent.id}")
            else -> {
                LoadingDialog.close()
                Timber.d("TableOfContents: Navigated to coursework item ${courseContent.id}")
            }
        }
    }
}
