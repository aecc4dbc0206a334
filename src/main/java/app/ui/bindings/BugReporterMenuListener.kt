/*
 * Applies a choice from the project or user popup menu to the fragment: it reads the item id as an
 * index into the list the menu was built from, then updates the button text and the submit state.
 * As an MNResponder it ignores kind and returns true.
 */
package app.ui.bindings

import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu

import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

class BugReporterMenuListener(val fragment: BugReporterFragment,val kind: Int) : PopupMenu.OnMenuItemClickListener, MNResponder<Any, Any?> {
    // Dismisses the fragment's dialog

    @Suppress("UNCHECKED_CAST")
    override fun accept(arg: Any?): Any {
        @Suppress("UNUSED_VARIABLE") val model = arg as IconGutterModel
        fragment.bugReportDialog.dismiss()
        return true
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> {  // onProjectsClick
                // Item ids are the list positions set by MenuOpenClickListener, so the list must
                // not change between showing the menu and the click.
                val project = fragment.projectListData.projects[item.itemId]
                fragment.jiraSquad = project.key
                fragment.jiraSquadFriendly = project.name
                fragment.binding.squadButton.setText(fragment.jiraSquadFriendly)
                fragment.updateSubmitState()
                return true
            }
            else -> {  // onUserClick
                // Kind 0 picks a project; any other kind, such as the 2 that MenuOpenClickListener
                // passes, picks a user.
                val user = fragment.userList[item.itemId] as JiraUserData
                fragment.jiraUser = user.accountId
                fragment.jiraUserFriendly = user.displayName
                fragment.binding.userButton.setText(fragment.jiraUserFriendly)
                fragment.updateSubmitState()
                return true
            }
        }
    }
}
