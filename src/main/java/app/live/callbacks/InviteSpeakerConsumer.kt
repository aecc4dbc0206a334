/*
 * Handles the two callbacks of the invite-speaker screen, switching on kind in the same way as
 * DispatchAction. The send path asks the fragment's lazily created broadcast to invite the
 * selected members. It passes DispatchAction's two-argument constructor as the success step.
 */
package app.live.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.fragments.ChatFragmentConsumer
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import java.io.Serializable

/**
 * Kind 0 sends the invites when the button is pressed; any other kind restores the
 * selection of already chosen attendees after a page of results has loaded.
 */
class InviteSpeakerConsumer(
    val fragment :InviteSpeakerFragment,
    val kind : Int
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(t : Any?) {
        when(kind) {
            0 -> {
                val model = t as ButtonGutterModel
                // The button stays busy until the success action built below marks it idle.
                model.markBusy()

                fragment.liveBroadcastLazy.value.inviteAttendees(
                    fragment,
                    fragment.selectedAvatars().getMemberList(),
                    DispatchAction(model, fragment),
                    ChatFragmentConsumer(model, 1)
                )

            }
            else -> {
                t as PaginationResult
                // For each loaded row, the first selected avatar with a matching id selects that
                // row and ends the inner loop; rows with no match are left as they are. With 40
                // rows and 5 selected avatars, this makes at most 200 comparisons.
                for ((i, attendeeObj) in fragment.attendeeList().withIndex()) {
                    val attendee = attendeeObj as LiveSelectableAttendeeModel

                    for (invited in fragment.selectedAvatars()) {
                        if (attendee.attendeeId == (invited as LiveAttendeeAvatar).id) {
                            fragment.attendeeList().selectMemberAt(i)
                            break
                        }
                    }
                }

                // Once the selection is full, every row that is still unselected is disabled.
                if (fragment.selectedAvatars().isFull()) {
                    fragment.attendeeList().disableAllUnselected()
                }

                if (fragment.recyclerComponent.isRecyclerRefreshing) {
                    fragment.recyclerComponent.toggleRecyclerRefreshing(false)
                }

                // When the adapter is null, the list is not refreshed.
                fragment.adapter?.notifyDataSetChanged()
            }
        }

    }

}
