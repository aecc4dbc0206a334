/*
 * Handles callbacks from driver operations, mostly failures, chosen by kind. Kinds 0, 2 and every
 * other value cast the value to CommandError, clear the driver's busy flag and show the error, and
 * kind 0 also closes the loading dialog. Kind 1 ignores its value and opens the full table of
 * contents popup. TocItemClickConsumer passes kind 0 for coursework navigation, 2 for
 * table-of-contents navigation and 3 for post selection.
 */
package app.course.toc

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

// One class serves several driver callbacks; [kind] selects which one runs.
class DriverErrorConsumer<T>(val driver: TableOfContentsDriver, val kind: Int) : MNConsumer<T>, Serializable {

    override fun acceptThrows(value: T) {
        when (kind) {
            0 -> {
                // A value that is not a CommandError throws ClassCastException here before the
                // busy flag is cleared.
                val error = value as CommandError
                driver.isBusy = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            1 -> {
                // The value is never read, so T can be any type for this kind.
                FullTableOfContentsPopup.createForCourse(driver.course).show()
            }
            2 -> {
                val error = value as CommandError
                driver.isBusy = false
                DialogUtil.showError(error)
            }
            else -> {
                val error = value as CommandError
                driver.isBusy = false
                DialogUtil.showError(error)
            }
        }
    }
}
