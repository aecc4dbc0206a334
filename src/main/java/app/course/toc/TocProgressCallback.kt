package app.course.toc

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.ProgressButtonModel
import java.io.Serializable

/**
 * Ends the busy state of the course's continue button once its lesson link was opened in the
 * web UI (kind 0) or could not be (kind 1).
 */
class TocProgressCallback(val button: ProgressButtonModel, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        button.markIdle()
    }
}
