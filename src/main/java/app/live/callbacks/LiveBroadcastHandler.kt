/*
 * Routes the outcomes of a live broadcast screen (toggle states, join results, command errors,
 * tapped links, chosen spaces) back into the owning LiveBroadcastFragment. All its work happens in
 * one when over caseIndex, and the type each case casts t to is fixed by whichever caller was
 * given that index. Some cases create new handlers of this class, which chains the join flow: case
 * 15 hands off to 20 and 21, and case 18 to 22 and 23. The cases share the fragment's live
 * broadcast object, camera capture source, speaker adapter and meeting session.
 */
package app.live.callbacks

import android.content.pm.ActivityInfo
import android.hardware.camera2.CameraAccessException
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch6.CallbackDispatcher
import java.io.Serializable

/**
 * Callback bound to a [LiveBroadcastFragment]; [caseIndex] selects which callback runs.
 */
class LiveBroadcastHandler constructor(
    val fragment: LiveBroadcastFragment,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
  /**
   * Each case casts t with as. An index paired with the wrong payload type, or a null payload
   * where a Boolean, error, space or meeting data is expected, fails the cast with an exception
   * instead of being skipped.
   */
  @Throws(CameraAccessException::class)
  override fun acceptThrows(t: Any?) {
    when (caseIndex) {
      0 -> {
        LiveSpaceParticipantsFragment.create(fragment.getLiveBroadcast()).show()
      }
      1 -> {
        fragment.handleComponentClick()
      }
      2 -> {
        // Sets the torch straight from the toggle value; unlike case 9, it starts or stops
        // nothing.
        val enabled = t as Boolean
        fragment.cameraCaptureSource.torchEnabled = enabled
      }
      3 -> {
        fragment.handleComponentClick()
      }
      4 -> {
        val ce = t as CommandError
        // The error dialog is shown first and the loading dialog is closed after it.
        DialogUtil.showError(ce, LiveBroadcastAction(fragment, 13))
        LoadingDialog.close()
      }
      5 -> {
        val commandError = t as CommandError
        val message = commandError.message
        // A null message falls back to the generic error dialog, so some dialog shows either way,
        // each with its own follow-up action index.
        if (message != null) {
          DialogUtil.showInfo(MNString.fromString(message), onPositive = LiveBroadcastAction(fragment, 6))
        } else {
          DialogUtil.showError(onPositive = LiveBroadcastAction(fragment, 7))
        }
      }
      6 -> {
        val ce = t as CommandError
        // A 500 offers the two-action unable-to-start dialog, and a 402 shows the host limit
        // dialog. Any other status goes to the fragment's general errorHandler.
        if (ce.isStatus(500)) {
          DialogUtil.showUnableStartLivestream(LiveBroadcastAction(fragment, 9), LiveBroadcastAction(fragment, 10))
        } else if (ce.isStatus(402)) {
          DialogUtil.showBoostReachedLimitToHost(ce, LiveBroadcastAction(fragment, 11), LiveBroadcastSecondaryAction(fragment, 0))
        } else {
          fragment.errorHandler.accept(ce)
        }
      }
      7 -> {
        val ce = t as CommandError
        // A 424 is handled by the fragment, and a 422 shows the member-join limit dialog wired to
        // the exit action. Other statuses fall to errorHandler.
        if (ce.isStatus(424)) {
          fragment.handleFailedDependency()
        } else if (ce.isStatus(422)) {
          DialogUtil.showBoostReachedLimitForMemberJoin(ce, fragment.getExitAction())
        } else {
          fragment.errorHandler.accept(ce)
        }
      }
      8 -> {
        fragment.handleComponentClick()
      }
      9 -> {
        val cameraSource = fragment.cameraCaptureSource
        val isCameraEnabled = t as Boolean
        // When turning on, capture starts before onLocalCameraStarted and before the tile is
        // marked enabled. When turning off, the tile is disabled first, the blur sink is detached
        // only if blur is on, local video is stopped, and capture stops last.
        if (isCameraEnabled) {
          cameraSource.start()
          fragment.onLocalCameraStarted()
          fragment.speakerAdapter?.localSpeakerView?.setCameraEnabled(true)
        } else {
          fragment.speakerAdapter?.localSpeakerView?.setCameraEnabled(false)
          if (fragment.getLiveBroadcast().isBackgroundBlurEnabled()) {
            cameraSource.removeVideoSink(fragment.backgroundBlurSink)
          }
          fragment.meetingSession?.audioVideo?.stopLocalVideo()
          cameraSource.stop()
        }
        // Only the local speaker's row is redrawn. If there is no adapter, or it reports no local
        // position, nothing is redrawn.
        fragment.speakerAdapter?.getLocalSpeakerPosition()?.let { position ->
          fragment.speakerAdapter?.notifyItemChanged(position)
        }
        // The switch-camera button's enabled state follows the camera toggle model rather than t,
        // and markDirty makes it render again.
        val toggleOn = fragment.cameraToggle.model.isToggleOn
        val model = fragment.switchCameraButton.model as ButtonModel
        model.markEnabled(toggleOn)
        model.markDirty()
        fragment.updateCameraControls()
      }
      10 -> {
        val isMicrophoneLive = t as Boolean
        val session = fragment.meetingSession
        // The mute is skipped until a session with audioVideo exists. The flag is inverted, so t =
        // true calls setMicrophoneMuted(false).
        if (session != null && session.audioVideo != null) {
          fragment.setMicrophoneMuted(!isMicrophoneLive)
        }
      }
      11 -> {
        val cameraSource = fragment.cameraCaptureSource
        // The torch is cleared and both the capture source and the meeting switch camera. The
        // device now in use is stored as selectedCamera, which case 24 copies back into the
        // capture source.
        cameraSource.torchEnabled = false
        cameraSource.switchCamera()
        fragment.meetingSession?.audioVideo?.switchCamera()
        fragment.updateCameraControls()
        fragment.getLiveBroadcast().selectedCamera = cameraSource.device
      }
      12 -> {
        // A creator confirms ending the room for everyone. A speaker confirms leaving only while
        // the space is transmitting. Everyone else exits at once.
        if (fragment.getLiveBroadcast().isCreator()) {
          fragment.confirmExit(CallbackDispatcher(fragment, 28))
        } else if (fragment.getLiveBroadcast().isSpeaker() && fragment.getLiveBroadcast().liveSpace.isTransmitting) {
          val action = fragment.getExitAction()
          fragment.confirmExit(CallbackDispatcher(action, 29))
        } else {
          fragment.getExitAction().run()
        }
      }
      13 -> {
        LiveBroadcastSettingsFragment.create(fragment.getLiveBroadcast()).show()
      }
      14 -> {
        val url = t as String
        // Only a speaker following a link that is not a deep link is asked to confirm leaving, and
        // the URL is passed into that confirm action. Everyone else has the URL handled at once.
        if (fragment.getLiveBroadcast().isSpeaker() && !UrlUtil.isDeepLink(url)) {
          DialogUtil.showLeaveLivestreamConfirm(LiveBroadcastArgAction(fragment, url, 3))
        } else {
          UrlUtil.handleUrl(url)
        }
      }
      15 -> {
        // The chosen space is stored before joining as a viewer, so the join uses it. Success
        // comes back as case 20 and failure as case 21.
        val space = t as LiveSpace
        fragment.getLiveBroadcast().liveSpace = space
        fragment.getLiveBroadcast().joinAsViewer(
          fragment,
          LiveBroadcastHandler(fragment, 20),
          LiveBroadcastHandler(fragment, 21)
        )
      }
      16 -> {
        val chimeData = t as ChimeMeetingData
        fragment.speakerAdapter?.updateLocalSpeakerTile(chimeData)
        // Unlike case 17, preview mode is switched off and startMeeting gets true.
        fragment.setPreviewMode(false)
        fragment.startMeeting(chimeData, true)
      }
      17 -> {
        val chimeData = t as ChimeMeetingData
        fragment.speakerAdapter?.updateLocalSpeakerTile(chimeData)
        fragment.startMeeting(chimeData, false)
        val cameraSource = fragment.cameraCaptureSource
        // The camera follows the saved preview preference, which is on when unset. The whole
        // speaker list is then refreshed, not just the local row.
        if (SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveCameraPreviewEnabledKey(), true)) {
          cameraSource.start()
          fragment.speakerAdapter?.let {
            it.localSpeakerView?.setCameraEnabled(true)
            it.notifyDataSetChanged()
          }
        } else {
          cameraSource.stop()
          fragment.speakerAdapter?.let {
            it.localSpeakerView?.setCameraEnabled(false)
            it.notifyDataSetChanged()
          }
        }
        fragment.post(LiveBroadcastRunnable(fragment, 0))
        // While the space is not transmitting, the loading informer is added and rendered.
        if (!fragment.getLiveBroadcast().liveSpace.isTransmitting) {
          fragment.addInformerComponent(fragment.loadingComponent.value)
          fragment.loadingComponent.value.renderAndPopulate()
        }
      }
      18 -> {
        val space = t as LiveSpace
        fragment.getLiveBroadcast().liveSpace = space
        // Same flow as case 15 but for attendees, with success going to case 22 and failure to
        // case 23.
        fragment.getLiveBroadcast().joinAsAttendee(
          fragment,
          onSuccess = LiveBroadcastHandler(fragment, 22),
          onError = LiveBroadcastHandler(fragment, 23)
        )
      }
      19 -> {
        val chimeData = t as ChimeMeetingData
        // Same as case 17 without the camera preference handling or the posted runnable.
        fragment.speakerAdapter?.updateLocalSpeakerTile(chimeData)
        fragment.startMeeting(chimeData, false)
        if (!fragment.getLiveBroadcast().liveSpace.isTransmitting) {
          fragment.addInformerComponent(fragment.loadingComponent.value)
          fragment.loadingComponent.value.renderAndPopulate()
        }
      }
      20 -> {
        val chimeData = t as ChimeMeetingData
        fragment.setPreviewMode(false)
        fragment.startMeeting(chimeData, true)
      }
      21 -> {
        val ce = t as CommandError
        fragment.joinErrorHandler.accept(ce)
        LoadingDialog.close()
      }
      22 -> {
        val chimeData = t as ChimeMeetingData
        // The role is derived from the meeting data, e.g. isSpeaker() false gives VIEWER. Speakers
        // must grant media permissions first, and the meeting data is passed on through action
        // index 5. Viewers unlock orientation and start at once.
        fragment.getLiveBroadcast().chimeMeetingData = chimeData
        fragment.getLiveBroadcast().role =
          if (chimeData.isSpeaker()) LiveBroadcastRole.SPEAKER else LiveBroadcastRole.VIEWER
        if (fragment.getLiveBroadcast().isSpeaker()) {
          fragment.requestMediaPermissions(LiveBroadcastArgAction(fragment, chimeData, 5))
        } else {
          fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
          fragment.setPreviewMode(false)
          fragment.startMeeting(chimeData, true)
        }
      }
      23 -> {
        val ce = t as CommandError
        // Identical to case 21, for the attendee join.
        fragment.joinErrorHandler.accept(ce)
        LoadingDialog.close()
      }
      24 -> {
        // On the stage now: the invite is answered, the speaker's controls show, and the meeting
        // goes on as a speaker's (below).
        fragment.hasPendingInvite = false
        fragment.setSpeakerMode(true)
        LoadingDialog.showDark()
        fragment.getLiveBroadcast().addOnPropertyChangedCallback(fragment.propertyChangedCallback)
        // Restores the camera last picked in case 11 before the toggles and backstage are set up.
        fragment.cameraCaptureSource.device = fragment.getLiveBroadcast().selectedCamera
        fragment.post(LiveBroadcastRunnable(fragment, 1))
        // The toggles start in the saved preview states, as when the screen was set up.
        fragment.cameraToggle.model.isToggleOn =
          SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveCameraPreviewEnabledKey(), true)
        fragment.microphoneToggle.model.isToggleOn =
          SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), true)
        fragment.onSetupTitle()
        // The backstage is marked ready before it renders, and isJoining is cleared before the
        // meeting starts.
        fragment.isBackstageReady = true
        fragment.renderBackstage(true)
        fragment.isJoining = false
        // Her own tile joins the stage and the loading closes.
        fragment.startMeeting(t as ChimeMeetingData, true)
      }
      25 -> {
        val ce = t as CommandError
        // On a failed join, orientation is unlocked and the error is reported. isJoining is
        // cleared here just as on the success path in case 24.
        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        fragment.errorHandler.accept(ce)
        fragment.isJoining = false
      }
      26 -> {
        fragment.handleComponentClick()
      }
      else -> {
        fragment.handleComponentClick()
      }
    }
  }
}
