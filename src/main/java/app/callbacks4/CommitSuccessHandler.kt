package app.callbacks4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Finishes a follow ([kind] 1) or unfollow ([kind] 0) of [member] started from a discovery member
 * row: records the new follow state on the current user, closes the loading dialog shown for the
 * request, and redraws the rows of [adapter] so the follow control shows the new state.
 */
class CommitSuccessHandler(
    private val kind: Int,
    private val member: MemberData,
    private val adapter: DiscoveryMembersAdapter
) : MNAction {
    override fun runThrows() {
        User.current().toggleMemberFollow(member.id, kind == 1)
        LoadingDialog.close()
        adapter.notifyDataSetChanged()
    }
}
