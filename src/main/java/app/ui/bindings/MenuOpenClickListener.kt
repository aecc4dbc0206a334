/*
 * Builds and shows a popup of Jira users (kind 0) or projects (any other kind), anchored to the
 * matching button. It adds one item per list entry and uses the entry's index as the item id. The
 * attached BugReporterMenuListener maps that id back to the same list, so an empty list shows only
 * the inflated resource items.
 */
package app.ui.bindings

import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment

class MenuOpenClickListener(val fragment: BugReporterFragment,val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        when (kind) {
            0 -> {  // onUserClick

                val popupUsers = PopupMenu(MBApplication.getMainActivity(), fragment.binding.userButton)
                // The menu resource is inflated first, and the generated entries are added after
                // its items.
                popupUsers.menuInflater.inflate(R.menu.menu_bug_report, popupUsers.menu)
                for (i in 0 until fragment.userList.size) {

                    val currentUser = fragment.userList[i] as JiraUserData
                    val name = currentUser.displayName
                    // An empty email falls back to the account id, so the label becomes
                    // "displayName (accountId)".
                    val email = if (currentUser.emailAddress.length > 0) currentUser.emailAddress else currentUser.accountId

                    val userName =
                        String.format("%s (%s)", name, email)

                    popupUsers.menu.add(0, i, 0, userName)
                }
                // Kind 2 takes BugReporterMenuListener's user branch, since only kind 0 means
                // projects.
                popupUsers.setOnMenuItemClickListener(BugReporterMenuListener(fragment, 2))
                popupUsers.show()
            }
            else -> {   // onProjectsClick
                val popup =
                    PopupMenu(MBApplication.getMainActivity(), fragment.binding.squadButton)
                popup.menuInflater.inflate(R.menu.menu_bug_report, popup.menu)
                for (i in 0 until fragment.projectListData.projects.size) {
                    val currentProject = fragment.projectListData.projects[i]
                    popup.menu.add(0, i, 0, currentProject.name)
                }
                popup.setOnMenuItemClickListener(BugReporterMenuListener(fragment, 0))
                popup.show()
            }
        }

    }
}
