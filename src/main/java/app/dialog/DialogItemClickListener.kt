package app.dialog

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.members.screens.MemberListItem
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.views.BadgeView
import java.io.Serializable

/**
 * One entry of the dialog that picks a list by its filter badge: kind 0 switches a tabbed
 * fragment to the child list at [index] (which also retitles its badge), kind 1 switches the
 * space members screen to the member list at [index] and shows its title on [badgeView].
 */
class DialogItemClickListener(
    val fragment: Any,
    val index: Int,
    val badgeView: BadgeView?,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> (fragment as LegacyBaseTabbedParentFragment).switchToChild(index)
            else -> {
                val members = fragment as SpaceMembersFragment
                val item = members.tabs[index]
                members.switchToTab(item.type)
                badgeView?.setTitle(item.title)
            }
        }
    }
}
