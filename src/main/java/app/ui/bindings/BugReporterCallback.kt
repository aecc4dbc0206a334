/*
 * Routes every bug-reporter event through one class, picking the handler by the integer kind given
 * at construction, so one type can serve as many callbacks. Submitting (kind 4) saves the chosen
 * assignee and squad to shared preferences, then builds a BugReport with a kind 1 callback. Kind 1
 * files that report through JiraFiler, passing kind 2 for success and kind 3 for failure. Kinds 6
 * and 7, kind 0 and any unmatched kind handle the project and user list requests: they clear the
 * fragment's pending flags and close the loading dialog. Those fragment flags are the state every
 * handler shares.
 */
package app.ui.bindings

import android.text.Editable

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class BugReporterCallback(val fragment: BugReporterFragment,val kind: Int) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(arg: Any?) {
        // Each branch casts the argument to the type its kind expects, so passing the wrong type
        // for a kind throws ClassCastException at the cast.
        when (kind) {
            0 -> {  // handleError
                // A failed user list fetch clears only userListRequested and leaves
                // projectsListRequested unchanged.
                val error = arg as CommandError
                fragment.userListRequested = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            1 -> {  // handleReport
                val report = arg as BugReport
                // Each filing gets fresh outcome callbacks, and both of them clear filingBugFlag
                // and close the loading dialog.
                JiraFiler.fileBug(fragment, report, BugReporterCallback(fragment,2), BugReporterCallback(fragment,3))
            }
            2 -> {  // handleSuccess
                val response = arg as JiraObjectData
                fragment.filingBugFlag = false
                LoadingDialog.close()
                // Shows the new issue's key as a debug toast, then dismisses the report dialog.
                ToastUtil.showDebug(response.key)
                fragment.bugReportDialog.dismiss()
            }
            3 -> {  // handleFailure
                val error = arg as CommandError
                DialogUtil.showError(error)
                fragment.filingBugFlag = false
                LoadingDialog.close()
            }
            4 -> {  // onSubmit
                val model = arg as TextGutterModel
                // The flag drops repeated taps while a report is in flight. Kinds 2 and 3 reset
                // it, as does a failure to build the report.
                if (!fragment.filingBugFlag) {
                    fragment.filingBugFlag = true
                    LoadingDialog.showDark()

                    val screenshot = true

                    // The selections are saved before the report is built, so they stay stored
                    // even if generate throws.
                    SharedPrefUtil.putString("pref_jira_user", fragment.jiraUser)
                    SharedPrefUtil.putString("pref_jira_user_friendly", fragment.jiraUserFriendly)
                    SharedPrefUtil.putString("pref_jira_squad", fragment.jiraSquad)
                    SharedPrefUtil.putString("pref_jira_squad_friendly", fragment.jiraSquadFriendly)

                    try {
                        BugReport.generate(
                            assignee = fragment.jiraUser,
                            squad = fragment.jiraSquad,
                            title = fragment.binding.titleEditText.getTrimmedText(),
                            body = fragment.buildReportBody(),
                            autoFill = true,
                            logs = true,
                            screenshot = screenshot,
                            success = BugReporterCallback(fragment,1)
                        )
                    } catch (throwable: Throwable) {
                        // Only exceptions thrown synchronously by generate reach this point, and
                        // the catch undoes the in-flight state set above so the user can submit
                        // again; a fixed fallback text is shown when the throwable has no message.
                        fragment.filingBugFlag = false
                        LoadingDialog.close()
                        DialogUtil.showError(throwable.message ?: "No error message was provided")
                        Timber.w(throwable)
                    }
                }
            }
            5 -> {  // updateSubmitState
                // The Editable is only cast, never read, because the submit state is computed from
                // the fragment alone.
                @Suppress("UNUSED_VARIABLE") val e = arg as Editable
                fragment.updateSubmitState()
            }
            6 -> {  // handleProjectListSuccess
                val data = arg as JiraProjectListData
                fragment.projectsListRequested = false
                LoadingDialog.close()
                fragment.projectListData = data
                // Focus is posted rather than applied at once; when it runs, kind 0 focuses the
                // title only if the user list is no longer pending.
                fragment.post(TitleFocusRunnable(fragment, 0))
            }
            7 -> {  // handleProjectListError
                val error = arg as CommandError
                fragment.projectsListRequested = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            else -> {  // handleUserListSuccess
                val list = arg as List<JiraUserData>
                fragment.userListRequested = false
                LoadingDialog.close()
                fragment.userList = list
                fragment.post(TitleFocusRunnable(fragment, 1))
            }
        }
    }
}
