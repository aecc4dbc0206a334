/*
 * Applies one realtime live-space event to the broadcast fragment, and does nothing while the
 * fragment is not listening. Promotion and demotion events count only when their attendeeId is
 * this broadcast's attendee, and they lead to dialogs or to leaving the stage. Join and leave
 * events from the same space add or remove speaker tiles through the fragment's speakerAdapter.
 * Those tile updates are skipped when speakerAdapter is null.
 */
package app.live.callbacks

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeSelfDemotedEvent
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.RealtimePromotionAcknowledgmentBody
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

class LiveEventHandler(
  private val event: Event,
  private val fragment: LiveBroadcastFragment
) {

  fun run() {
    if (!fragment.isListening) return

    if (event is LiveSpaceAttendeePromotedEvent) {
      if (event.attendeeId == fragment.getLiveBroadcast().attendeeId) {
        // The acknowledgment is logged with the event's message uuid even in picture-in-picture
        // mode, where the invite dialog is skipped.
        LivestreamDebugLog.toLivestreamDebug(
          fragment.getLiveBroadcast().liveSpace.id,
          RealtimePromotionAcknowledgmentBody().apply {
            realtimeMessageUuid = event.realtimeMessageUuid
          }
        )

        if (!fragment.isInPictureInPictureMode) {
          fragment.showSpeakerInviteReceivedDialog(event.promoter)
        }
      }
    }
    else if (event is LiveSpaceAttendeeDemotedEvent) {
      if (event.attendeeId == fragment.getLiveBroadcast().attendeeId) {
        // A current speaker is always taken off the stage, even in picture-in-picture mode. A
        // non-speaker only sees the invite-removed dialog, and not in that mode.
        if (fragment.getLiveBroadcast().isSpeaker) {
          fragment.showSpeakerDemotedDialog(event.demoterName)
          fragment.leaveStage()
        } else if (!fragment.isInPictureInPictureMode) {
          fragment.showSpeakerInviteRemovedDialog(event.demoterName)
        }
      }
    }
    else if (event is LiveSpaceAttendeeSelfDemotedEvent) {
      // There is no attendee or space check here, so any self-demotion event leaves the stage.
      fragment.leaveStage()
    }
    else if(event is LiveSpaceAttendeeJoinedEvent) {
      if (event.attendee.spaceId == fragment.getLiveBroadcast().liveSpace.id) {
        fragment.speakerAdapter?.apply {
          if (event.attendee.isSpeaker) {
            addSpeakerTile(LiveSpeakerTile.create(event.attendee))
          } else {
            // A join as a non-speaker removes any tile for that attendee.
            removeSpeakerTile(event.attendee.attendeeId)
          }
        }
      }
    }
    else if (event is LiveSpaceAttendeeLeftEvent) {
      val attendee = event.attendee
      if (attendee.isSpeaker && attendee.spaceId == fragment.getLiveBroadcast().liveSpace.id) {
        fragment.speakerAdapter?.let {
          it.removeSpeakerTile(attendee.attendeeId)
        }
      }
    }
  }
}
