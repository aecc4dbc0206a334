/*
 * Runs after a Jira list has loaded, posted by BugReporterCallback, and moves focus to the title
 * field with the keyboard shown. Kind 0 follows the project list and checks the user flag; any
 * other kind checks the project flag, so focus moves only once neither request is pending.
 */
package app.ui.bindings

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment

class TitleFocusRunnable(val fragment: BugReporterFragment,val kind: Int) : Runnable {
    // Focuses the title field once the other list request is no longer pending
    override fun run() {
        when (kind) {
            0 -> {  // handleProjectListSuccess
                if (!fragment.userListRequested) {
                    fragment.binding.titleEditText.requestFocus()
                    AppUtil.showKeyboard(fragment.binding.titleEditText)
                }
            }
            else -> {  // handleUserListSuccess
                if (!fragment.projectsListRequested) {
                    fragment.binding.titleEditText.requestFocus()
                    AppUtil.showKeyboard(fragment.binding.titleEditText)
                }
            }
        }
    }
}
