/*
 * Runs one action on a single participant avatar from the participants screen, chosen by step.
 * Steps 5, 7, 8, 9 and 10 only show a confirmation dialog. Its confirm button runs a new
 * ParticipantAction on the same avatar with step 2, 3, 4, 1 or 0, and cancel carries no action.
 * Steps 1, 2 and 3 all demote the attendee, and steps 4 and 6 invite it to the stage. Any other
 * step opens the avatar's more menu.
 */
package app.live.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.api.LiveSpaceAttendeeSelfDemotedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.UiInteractionPromotionSentBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable

class ParticipantAction(
  private val fragment: LiveSpaceParticipantsFragment,
  private val avatar: LiveAttendeeAvatar,
  private val step: Int
) : MNAction, Serializable {
  override fun runThrows() {
    when (step) {
      0 -> {
        // Records the avatar locally as a viewer, then posts the self-demoted event, which
        // LiveEventHandler answers by leaving the stage.
        fragment.getLiveBroadcast().liveSpace.participantPresence.addWithRole(avatar, LiveBroadcastRole.VIEWER)
        MBApplication.eventBus.send(LiveSpaceAttendeeSelfDemotedEvent, MBApplication.scope)
      }
      1 -> {
        // Reached by confirming the move-to-audience dialog of step 9.
        fragment.getLiveBroadcast().demoteAttendee(fragment, avatar)
      }
      5 -> {
        SmallDialogBuilder()
          .withTitle(MNString.fromStringRes(R.string.participant_demote_title, avatar.person.firstName))
          .withGutters(
            ActionWithTitle(R.string.action_cancel),
            ActionWithTitle(R.string.action_confirm, ParticipantAction(fragment, avatar, 2))
          ).apply {
            show()
          }
      }
      2 -> {
        // Reached by confirming the demote dialog of step 5.
        fragment.getLiveBroadcast().demoteAttendee(fragment, avatar)
      }
      6 -> {
        LivestreamDebugLog.toLivestreamDebug(
          fragment.getLiveBroadcast().liveSpace.id,
          UiInteractionPromotionSentBody().apply {
            // The log records which attendee was invited before the invite is sent.
            attendeeId = avatar.id
          }
        )
        fragment.getLiveBroadcast().inviteAttendees(fragment, listOf(avatar))
        // Step 6 invites without a dialog and confirms with a success toast. Step 4, reached from
        // the dialog of step 8, shows no toast.
        ToastUtil.showSuccess(R.string.participant_invited)
      }
      3 -> {
        // Withdrawing an invite from step 7 uses the same demote call.
        fragment.getLiveBroadcast().demoteAttendee(fragment, avatar)
      }
      7 -> {
        SmallDialogBuilder()
          .withTitle(MNString.fromStringRes(R.string.participant_withdraw_invite_title, avatar.person.firstName))
          .withGutters(
            ActionWithTitle(R.string.action_cancel),
            ActionWithTitle(R.string.action_confirm, ParticipantAction(fragment, avatar, 3))
          ).apply {
            show()
          }
      }
      4 -> {
        LivestreamDebugLog.toLivestreamDebug(
          fragment.getLiveBroadcast().liveSpace.id,
          UiInteractionPromotionSentBody().apply {
            attendeeId = avatar.id
          }
        )
        fragment.getLiveBroadcast().inviteAttendees(fragment, listOf(avatar))
      }
      8 -> {
        // This is the only dialog with a subtitle and a confirm label other than the plain confirm
        // text.
        SmallDialogBuilder()
          .withTitle(MNString.fromStringRes(R.string.participant_invite_title, avatar.person.firstName))
          .withSubtitle(R.string.participant_invite_subtitle)
          .withGutters(
            ActionWithTitle(R.string.action_cancel),
            ActionWithTitle(R.string.participant_invite_to_stage, ParticipantAction(fragment, avatar, 4))
          ).apply {
            show()
          }
      }
      9 -> {
        SmallDialogBuilder()
          .withTitle(R.string.participant_move_to_audience_title)
          .withGutters(
            ActionWithTitle(R.string.action_cancel),
            ActionWithTitle(R.string.action_confirm, ParticipantAction(fragment, avatar, 1))
          ).apply {
            show()
          }
      }
      10 -> {
        SmallDialogBuilder()
          .withTitle(R.string.participant_step_down_title)
          .withGutters(
            ActionWithTitle(R.string.action_cancel),
            ActionWithTitle(R.string.action_confirm, ParticipantAction(fragment, avatar, 0))
          ).apply {
            show()
          }
      }
      else -> {
        // Covers every step not listed above, including negative ones.
        fragment.showParticipantMoreMenuDialog(avatar)
      }
    }
  }
}
