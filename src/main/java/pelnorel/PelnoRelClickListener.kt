/*
 * Handles clicks on a PelnoRelComponent, picked by an integer mode. Mode 0 acts on the member
 * behind the selected avatar, and any other mode closes that avatar's detail view. Both branches
 * do nothing when no avatar is selected. In mode 0 the follow state changes locally and the avatar
 * is redrawn before the network call. Other modes clear the selection and replay the avatar
 * animations from the component's stored positions.
 */
package pelnorel

import android.view.View
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.hideWith
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import callbacks2.CallbackConsumer

class PelnoRelClickListener(
    val component: PelnoRelComponent,
    val mode: Int
): View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (component.selectedAvatar != null) {
                    // The avatar's tag must hold MemberData, or the cast throws.
                    val data = component.selectedAvatar?.tag as MemberData
                    // A followed member with private chat enabled opens a pair conversation. Any
                    // other member is toggled between followed and unfollowed instead.
                    if (User.current().hasFollowedMember(data) && User.current().isPrivateChatEnabled(data)) {
                        PairConversationDetailFragment.launchForMember(data)
                    } else {
                        // The local state is toggled first, so the check below reads the new
                        // value. For example, a member who was not followed becomes followed, and
                        // followUser is called with MemberFollowAction mode 0.
                        User.current().toggleMemberFollow(data.id, !User.current().hasFollowedMember(data))
                        component.selectedAvatar?.also { component.updateAvatarState(data, it) }
                        if (User.current().hasFollowedMember(data)) {
                            NetworkPresenter.followUser(
                                component,
                                data.id,
                                MemberFollowAction(component, data, 0),
                                CallbackConsumer(18)
                            )
                        } else {
                            NetworkPresenter.unFollowUser(
                                component,
                                data.id,
                                MemberFollowAction(component, data, 1),
                                CallbackConsumer(19)
                            )
                        }
                    }
                }
            }
            else -> {
                if (component.selectedAvatar != null) {
                    component.binding.detailLayout.hideWith(component.binding.inviteLayout)
                    component.binding.faceTitleTextview.visible()
                    // Through PelnoRelLayoutAction mode 0, every avatar is made visible again 100
                    // ms after the detail layout swaps back to the invite layout.
                    component.runAfterDelay(100L, PelnoRelLayoutAction(component, 0))
                    component.selectedAvatar = null
                    // The old animators are dropped before the new set is built, so playAnimation
                    // runs only the first visibleAvatarCount avatars from their stored centers.
                    // That count must not exceed the sizes of avatars or avatarCenters.
                    component.animators.clear()
                    repeat(times = component.visibleAvatarCount) { index ->
                        component.addAvatarAnimators(
                            component.avatars[index],
                            component.avatarCenters[index].x,
                            component.avatarCenters[index].y
                        )
                    }
                    component.playAnimation()
                }
            }
        }
    }
}
