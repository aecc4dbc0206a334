/*
 * Runs one broadcast-screen operation on the fragment, chosen by the step number it was built
 * with. Many steps build further LiveBroadcastAction or LiveBroadcastHandler objects with other
 * step numbers and pass them on as callbacks, so a flow is a chain of steps. For example, step 4
 * requests camera and microphone and sends a grant to step 15 and a denial to step 16. Step 5
 * refreshes the live space and continues at step 14. Steps also set the fragment's
 * isWaitingToJoin, hasPendingInvite and isBroadcasting flags.
 */
package app.live.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import android.content.pm.ActivityInfo
import app.callbacks.consumers.CommandResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.UiInteractionPromotionInviteAccepted
import com.syrino.android.features.live.logging.body.UiInteractionPromotionInviteRejected
import com.syrino.android.features.live.logging.body.UiInteractionSetupPermissionsDeniedBody
import com.syrino.android.features.live.logging.body.UiInteractionSetupPermissionsGrantedBody
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.profile.screens.ProfileScreenCallback
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class LiveBroadcastAction(
  private val fragment: LiveBroadcastFragment,
  private val step: Int
) : MNAction, Serializable {
  override fun runThrows() {
    // Steps 1, 6, 7, 11, 12 and 13 all just run the exit action. Any step not listed falls into
    // the else branch, including the step 18 that step 15 passes to the invitee screen.
    when (step) {
      0 -> {
        // With no meeting data nothing is started, but the waiting flag is still cleared.
        fragment.getLiveBroadcast().chimeMeetingData?.let { fragment.startMeeting(it) }
        fragment.isWaitingToJoin = false
      }
      1 -> fragment.getExitAction().run()
      2 -> {
        fragment.onSetupTitle()
        // The observer is added before any join starts, so property changes raised while joining
        // reach the fragment.
        fragment.getLiveBroadcast().addOnPropertyChangedCallback(fragment.propertyChangedCallback)
        fragment.setSpeakerMode(fragment.getLiveBroadcast().isSpeaker)
        // A valid live space is joined at once behind a dark loading dialog, with handler step 16
        // on success and result step 2 on failure; otherwise the setup screen is shown.
        if (fragment.getLiveBroadcast().liveSpace.isValid) {
          LoadingDialog.showDark()
          fragment.getLiveBroadcast().initializeCamera()
          fragment.getLiveBroadcast().joinAsSpeaker(
            fragment,
            LiveBroadcastHandler(fragment, 16),
            CommandResultConsumer(fragment, 2)
          )
        } else {
          fragment.showSetup()
        }
      }
      16 -> {
        LivestreamDebugLog.toLivestreamDebug(
          fragment.getLiveBroadcast().liveSpace.id,
          UiInteractionSetupPermissionsDeniedBody()
        )
        fragment.getLiveBroadcast().declineInvite(fragment)
        fragment.hasPendingInvite = false
        // Unlike the rejection in step 3, a permission denial also closes the fragment.
        fragment.finishWith(ProfileScreenCallback(19))
      }
      15 -> {
        LivestreamDebugLog.toLivestreamDebug(
          fragment.getLiveBroadcast().liveSpace.id,
          UiInteractionSetupPermissionsGrantedBody()
        )
        // Lock orientation to portrait
        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Portrait stays locked until the else branch resets it to unspecified.
        ReadyToGoInviteeFragment.create(
          fragment.getLiveBroadcast(),
          LiveBroadcastAction(fragment, 18),
          LiveBroadcastHandler(fragment, 24),
          LiveBroadcastHandler(fragment, 25)
        ).show()
      }
      7 -> {
        fragment.getExitAction().run()
      }
      4 -> {
        LivestreamDebugLog.toLivestreamDebug(
          fragment.getLiveBroadcast().liveSpace.id,
          UiInteractionPromotionInviteAccepted()
        )
        val onPermissionGranted = LiveBroadcastAction(fragment, 15)
        val onPermissionDenied = LiveBroadcastAction(fragment, 16)
        DevicePermissionHandler.handlePermission(
          false,
          ActionConsumer(onPermissionGranted, onPermissionDenied, 24),
          DevicePermissionHandler.Permission.CAMERA,
          DevicePermissionHandler.Permission.RECORD_AUDIO
        )
      }
      3 -> {
        LivestreamDebugLog.toLivestreamDebug(
          fragment.getLiveBroadcast().liveSpace.id,
          UiInteractionPromotionInviteRejected()
        )
        fragment.getLiveBroadcast().declineInvite(fragment)
        fragment.hasPendingInvite = false
      }
      6 -> {
        fragment.getExitAction().run()
      }
      5 -> {
        fragment.getLiveBroadcast().liveSpace.refresh(
          fragment,
          LiveBroadcastAction(fragment, 14),
          RxUtil.getEmptyConsumer()
        )
      }
      14 -> {
        val liveSpace = fragment.getLiveBroadcast().liveSpace
        if (liveSpace.isTransmitting) {
          // Re-raises property id 2 so that observers read it again; a space that is not
          // transmitting is left alone.
          liveSpace.notifyPropertyChanged(2)
        }
      }
      13 -> fragment.getExitAction().run()
      12 -> fragment.getExitAction().run()
      11 -> fragment.getExitAction().run()
      10 -> {
        fragment.showSetup()
      }
      9 -> {
        LoadingDialog.showDark()
        // joinAsSpeaker creates the room first when the broadcast has none yet, then joins it.
        val onJoined = LiveBroadcastHandler(fragment, 19)
        val onFailed = CommandResultConsumer(fragment, 4)
        // The handlers are wrapped in MNConsumer lambdas, not passed directly as in step 2.
        fragment.getLiveBroadcast().joinAsSpeaker(
          fragment,
          MNConsumer { onJoined.accept(it) },
          MNConsumer { onFailed.accept(it) }
        )
      }
      8 -> {
        // Clears the current broadcast and returns to setup in speaker mode.
        fragment.isBroadcasting = false
        fragment.getLiveBroadcast().clearBroadcastData()
        fragment.setSpeakerMode(true)
        fragment.showSetup()
      }

      17 -> fragment.leaveStage()
      else -> {
        // Undoes the portrait lock from step 15, then declines the pending invite.
        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        fragment.getLiveBroadcast().declineInvite(fragment)
        fragment.hasPendingInvite = false
      }
    }
  }
}
