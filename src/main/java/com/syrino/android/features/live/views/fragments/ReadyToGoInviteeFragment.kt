/*
 * Prepares an invited viewer to go on stage. It builds a title, a description, the media setup
 * controls, a camera preview in the header and a join button. The camera capture source is created
 * with the fragment and started during setup, feeding a render view inside the speaker view. It is
 * stopped on a successful join and again in onDestroy. The setup choices start from shared
 * preferences, and some of their handlers write back. The broadcast and the three callbacks come
 * serialized through the arguments that create fills, and are read lazily.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.widget.FrameLayout
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * Shown to a viewer invited onto the stage: a preview of their camera and the media choices,
 * then joining as a speaker ([onSuccess] gets the meeting data, [onError] a failure). Closing it
 * declines the invitation ([onDismiss]).
 */
class ReadyToGoInviteeFragment : FullComponentFragment(), DisableSpaceContext
{
    // Logging is off. The same logger goes to the capture source, its factory and the render view.
    private val logger = ConsoleLogger(LogLevel.OFF)
    // One EGL factory is shared by the capture source's surface factory and the preview render
    // view.
    private val eglCoreFactory = DefaultEglCoreFactory()
    // Built with the application context when the fragment is constructed, but not started until
    // onSetupComponents.
    private val cameraCaptureSource = DefaultCameraCaptureSource(
        MBApplication.context,
        logger,
        DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory)
    )

    // Each of these reads its value from the arguments on first use. requireArguments throws if
    // there are no arguments, and create puts all four in.
    private val liveBroadcast: LiveBroadcast by lazy {
        requireArguments().getSerializable(ARG_LIVE_BROADCAST) as LiveBroadcast
    }
    private val onDismiss: MNAction by lazy {
        requireArguments().getSerializable(ARG_DISMISS) as MNAction
    }
    // Generic types are erased, so this cast does not check the consumer's type argument.
    @Suppress("UNCHECKED_CAST")
    private val onSuccess: MNConsumer<ChimeMeetingData> by lazy {
        requireArguments().getSerializable(ARG_SUCCESS) as MNConsumer<ChimeMeetingData>
    }
    @Suppress("UNCHECKED_CAST")
    private val onError: MNConsumer<CommandError> by lazy {
        requireArguments().getSerializable(ARG_ERROR) as MNConsumer<CommandError>
    }

    // Assigned in onSetupComponents. The handlers that use these run only after that.
    private lateinit var mediaSetupComponent: LiveBroadcastMediaSetupComposite
    private lateinit var speakerView: LiveSpeakerView
    private val joinButton = LegacyButtonComponent(LegacyButtonModel())
    // Set on a successful join, so later taps on the button do nothing.
    private var joined = false

    override fun onSetupComponents()
    {
        val titleModel = TitleModel()
        titleModel.setColorStyle(TitleColorStyle.DEFAULT)
        // Closing through the title's left button runs onDismiss.
        titleModel.setPrimaryLeftAsDismiss { onDismiss.run(); false }
        titleModel.toggleBottomDivider(false)
        titleModel.setTitle(R.string.live_broadcast_lets_go)
        TitleComponent(titleModel).attachToFragment(this)
        // The setup is drawn over the room's own screen, which would otherwise show through it.
        setBackgroundColor(MNColor.surfaceColor)

        val descriptionModel = TextModel()
        descriptionModel.setText(MNString.fromStringRes(R.string.live_broadcast_set_up_broadcast_media))
        descriptionModel.setColor(MNColor.textPrimaryColor)
        val descriptionComponent = TextComponent(descriptionModel)
        descriptionComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(descriptionComponent)

        // Keeps at most two cameras: the first front camera and then the first back camera the
        // device reports.
        val cameras = AppUtil.getCameraDevices()
        val availableCameras = listOfNotNull(
            cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA },
            cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_BACK_CAMERA }
        )
        val mediaSetupModel = LiveBroadcastMediaSetupModel()
        mediaSetupModel.setThemeContext(liveBroadcast.parentSpace.theme)
        mediaSetupModel.availableCameras = availableCameras
        mediaSetupModel.selectedCamera = availableCameras.frontOrAny()
        // Mirroring is on only for a front camera and only if the preference allows it (default
        // true). With the back camera selected it is false whatever the preference says.
        mediaSetupModel.isCameraMirrored = mediaSetupModel.selectedCamera?.type == MediaDeviceType.VIDEO_FRONT_CAMERA &&
            SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), true)
        // Voice isolation defaults to on and background blur to off when no preference is stored.
        mediaSetupModel.isVoiceIsolation = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), true)
        mediaSetupModel.isBlurBackground = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false)
        // A newly chosen camera goes both to the running capture source and to the broadcast.
        mediaSetupModel.onCameraSelectedHandler = { device ->
            cameraCaptureSource.device = device
            liveBroadcast.selectedCamera = device
        }
        // Mirroring changes apply to the preview only; no preference is written here.
        mediaSetupModel.onCameraMirrorChangedHandler = { isMirrored -> speakerView.video.mirror = isMirrored }
        // The voice isolation choice is saved as the new default.
        mediaSetupModel.onVoiceIsolationChangedHandler = { shouldIsolate ->
            SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), shouldIsolate)
        }
        val mediaSetupComposite = LiveBroadcastMediaSetupComposite(mediaSetupModel)
        // The microphone meter starts from the same preference the speaker view's microphone
        // toggle writes.
        mediaSetupComposite.enableMicMeter(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), true))
        mediaSetupComposite.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(mediaSetupComposite)
        // Kept so the speaker view's microphone callback can turn the meter on or off.
        mediaSetupComponent = mediaSetupComposite

        speakerView = LiveSpeakerView(requireContext())
        // Set before initialize so that the microphone mark shows from the start and taps on it
        // toggle the microphone.
        speakerView.localPreviewMode = true
        // Saves the microphone choice and keeps the meter in step with it.
        speakerView.onMicrophoneEnabledOrDisabled = { enabled ->
            SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), enabled)
            mediaSetupComponent.enableMicMeter(enabled)
        }
        val videoView = DefaultVideoRenderView(requireContext())
        videoView.logger = logger
        // Initialised with the shared EGL factory before it is added as a sink of the capture
        // source.
        videoView.init(eglCoreFactory)
        cameraCaptureSource.addVideoSink(videoView)
        // Starts on the same camera the setup model shows as selected.
        cameraCaptureSource.device = availableCameras.frontOrAny()
        videoView.mirror = mediaSetupModel.isCameraMirrored
        // Started only after the sink and the device are set.
        cameraCaptureSource.start()
        // Puts the render view into the speaker view, with corners rounded to the live speaker
        // radius.
        speakerView.initialize(videoView, cornerRadius = resolveDimen(R.dimen.live_speaker_radius))
        speakerView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        val previewComponent = ViewComponent(speakerView)
        previewComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        // The preview sits in the header rather than in the body.
        addHeaderComponent(previewComponent)

        val joinModel = joinButton.model
        joinModel.setThemeContext(liveBroadcast.parentSpace.theme)
        joinModel.setTitle(R.string.live_broadcast_lets_go)
        // A click goes to onJoinClick, which guards against repeats.
        joinModel.setOnClickHandler { onJoinClick() }
        joinButton.setStyle(LegacyButtonStyle.LIVE_BUTTON)
        joinButton.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(joinButton)
    }

    override fun onDestroy()
    {
        // Stops capture whenever the fragment is destroyed, whether or not a join happened.
        cameraCaptureSource.stop()
        super.onDestroy()
    }

    /**
     * Joins as a speaker; the screen closes once joined. A failure releases the button.
     */
    private fun onJoinClick()
    {
        // Ignores clicks while the fragment is detached or after a successful join. The button
        // stays busy until the join answers.
        if (!isAdded || joined) return
        joinButton.model.markBusy()
        // Joins with this fragment as context. One callback handles success and the other failure.
        liveBroadcast.joinAsSpeaker(
            this,
            MNConsumer { data ->
                joined = true
                // The camera is stopped before the screen closes and the meeting data is handed
                // on.
                cameraCaptureSource.stop()
                // This setup screen closes in its own activity before the join is handed on: the
                // navigator's back press would act on the main screen.
                parentFragmentManager.popBackStack()
                // Called only after the pop, so the success handler works on whatever screen is
                // then showing.
                onSuccess.accept(data)
            },
            MNConsumer { error ->
                joinButton.model.markIdle()
                // joined stays false, so the member can tap again after an error.
                onError.accept(error)
            }
        )
    }

    companion object
    {
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>,
        ): ReadyToGoInviteeFragment
        {
            // Any arguments already present are kept.
            val fragment = ReadyToGoInviteeFragment()
            val arguments = fragment.arguments ?: Bundle()
            // Each value is cast to Serializable. A callback that is not Serializable throws
            // ClassCastException here.
            linkedMapOf<String, Any>(
                ARG_LIVE_BROADCAST to liveBroadcast,
                ARG_DISMISS to onDismiss,
                ARG_SUCCESS to onSuccess,
                ARG_ERROR to onError,
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable) }
            fragment.arguments = arguments
            return fragment
        }

        // Argument keys. create writes them and the lazy properties read them, so both must use
        // the same names.
        private const val ARG_LIVE_BROADCAST: String = "live_broadcast"
        private const val ARG_DISMISS: String = "dismiss"
        private const val ARG_ERROR: String = "error"
        private const val ARG_SUCCESS: String = "success"
    }
}
