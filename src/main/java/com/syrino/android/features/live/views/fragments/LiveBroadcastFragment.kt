package com.syrino.android.features.live.views.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.lifecycleScope
import app.callbacks.consumers.CommandResultConsumer
import app.dispatch2.ActionDispatcher
import app.live.callbacks.ConversationLoader
import app.live.callbacks.LiveBroadcastAction
import app.live.callbacks.LiveBroadcastHandler
import app.live.callbacks.LiveBroadcastSupplier
import app.live.callbacks.LiveEventHandler
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoPauseState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.toggle.ToggleableButtonComponent
import com.syrino.android.app.component.button.toggle.ToggleableButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.api.collectLifecycleAware
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.adapters.LiveSpeakerAdapter
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch

/**
 * The live broadcast screen: the stage of speakers (video or avatar tiles), the controls of this
 * device's camera and microphone while speaking, and the room's live events (speakers joining
 * and leaving, invitations onto the stage, demotions). Viewers join and watch; speakers set up
 * their media first and then broadcast.
 */
class LiveBroadcastFragment : FullComponentFragment(), DisableSpaceContext
{
    private val logger = ConsoleLogger(LogLevel.OFF)
    private val eglCoreFactory = DefaultEglCoreFactory()

    val cameraCaptureSource = DefaultCameraCaptureSource(
        MBApplication.context,
        logger,
        DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory)
    )

    /** Blurs the background of this device's camera picture when blur is on. */
    val backgroundBlurSink = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(12.5F)
    )

    @get:JvmName("liveBroadcastLazy")
    private val liveBroadcast: LiveBroadcast by lazy { LiveBroadcastSupplier(this, 1).invoke() as LiveBroadcast }

    /** What closing the room does, set by [create]: the activity's callers pass plain lambdas, which a Bundle can't hold. */
    private var onFinish: () -> Unit = {}

    var meetingSession: DefaultMeetingSession? = null
        private set

    var speakerAdapter: LiveSpeakerAdapter? = null
        private set

    /** The notice shown while the room gets ready. */
    val loadingComponent: Lazy<LiveBroadcastLoadingComponent> = lazy {
        LiveBroadcastSupplier(this, 2).invoke() as LiveBroadcastLoadingComponent
    }

    /** Any failure after joining: it is shown, and leaving is offered. */
    val errorHandler: MNConsumer<CommandError> = MNConsumer { error ->
        LoadingDialog.close()
        DialogUtil.showError(error, getExitAction())
    }

    /** A failure to join: the room's own answers (424, 422) get their dialogs. */
    val joinErrorHandler: MNConsumer<CommandError> = MNConsumer { error -> LiveBroadcastHandler(this, 7).accept(error) }

    /** Redraws the stage when the broadcast or its room changes (for instance going on air). */
    val propertyChangedCallback = object : Observable.OnPropertyChangedCallback()
    {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int)
        {
            post { renderBackstage(liveBroadcast.liveSpace.isTransmitting) }
        }
    }

    private val titleComponent = TitleComponent(TitleModel())

    val contentContainer = ContainerComponent(ContainerModel())
    val cameraToggle = ToggleableButtonComponent(ToggleableButtonModel())
    val microphoneToggle = ToggleableButtonComponent(ToggleableButtonModel())
    val switchCameraButton = ButtonComponent(ButtonModel())
    val settingsButton = ButtonComponent(ButtonModel())

    var hasPendingInvite: Boolean = false
    var isJoining: Boolean = false
    var isWaitingToJoin: Boolean = false
    var isListening: Boolean = false
    var isBroadcasting: Boolean = false
    var isBackstageReady: Boolean = false
    var isCompleted: Boolean = false
    var meetingPrepared: Boolean = false

    /** The conversation of the room's chat, once loaded. */
    var conversation: Conversation? = null
        private set

    val isInPictureInPictureMode: Boolean
        get() = activity?.isInPictureInPictureMode == true

    fun getLiveBroadcast(): LiveBroadcast = liveBroadcast

    // The name the broadcast's dialog callbacks use for it.
    internal val viewModel: LiveBroadcast get() = liveBroadcast

    // The stage lays its tiles out in its own height; the body doesn't scroll.
    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        onSetupTitle()

        val recycler = RecyclerView(requireContext())
        val adapter = LiveSpeakerAdapter.create(
            liveBroadcast,
            logger,
            eglCoreFactory,
            cameraCaptureSource,
            resources.configuration.orientation,
            hasPreview = liveBroadcast.isSpeaker
        )
        recycler.layoutManager = GridLayoutManager(requireContext(), LiveSpeakerAdapter.PORT_MAX_COLUMNS)
        recycler.adapter = adapter
        speakerAdapter = adapter
        // The stage fills the screen between the title and the controls: its tiles share its height.
        contentContainer.model.setMatchParentHeight(true)
        contentContainer.addChild(ViewComponent(recycler).apply { model.setMatchParentHeight() })
        addBodyComponent(contentContainer)

        // Each control says what it is; a toggle's round mark shows it on, the square mark off.
        cameraToggle.model.setButtonText(MNString.fromStringRes(R.string.live_broadcast_camera))
        cameraToggle.model.toggleOnResId = R.drawable.ic_camera
        cameraToggle.model.toggleOffResId = R.drawable.ic_media_off
        microphoneToggle.model.setButtonText(MNString.fromStringRes(R.string.live_broadcast_microphone))
        microphoneToggle.model.toggleOnResId = R.drawable.ic_microphone
        microphoneToggle.model.toggleOffResId = R.drawable.ic_media_off
        switchCameraButton.model.setButtonText(MNString.fromStringRes(R.string.live_broadcast_switch_camera))
        cameraToggle.model.isToggleOn = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveCameraPreviewEnabledKey(), true)
        cameraToggle.model.toggleAction = {
            cameraToggle.model.isToggleOn = !cameraToggle.model.isToggleOn
            LiveBroadcastHandler(this, 9).accept(cameraToggle.model.isToggleOn)
        }
        microphoneToggle.model.isToggleOn = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), true)
        microphoneToggle.model.toggleAction = {
            microphoneToggle.model.isToggleOn = !microphoneToggle.model.isToggleOn
            microphoneToggle.model.markDirty()
            LiveBroadcastHandler(this, 10).accept(microphoneToggle.model.isToggleOn)
        }
        switchCameraButton.model.setOnClickHandler { LiveBroadcastHandler(this, 11).accept(Unit) }
        settingsButton.model.setButtonText(MNString.fromStringRes(R.string.live_broadcast_broadcast_settings))
        settingsButton.model.setOnClickHandler { LiveBroadcastHandler(this, 13).accept(Unit) }
        addFooterComponent(cameraToggle)
        addFooterComponent(microphoneToggle)
        addFooterComponent(switchCameraButton)
        addFooterComponent(settingsButton)

        // Live events are handled while the screen is at least started.
        collectLifecycleAware(Lifecycle.State.STARTED, MBApplication.eventBus.subscribe()) { event ->
            LiveEventHandler(event, this).run()
        }

        join()
    }

    /**
     * Speakers set up first (or join at once into a running room); viewers refresh the room and
     * join to watch.
     */
    private fun join()
    {
        isJoining = true
        setSpeakerMode(liveBroadcast.isSpeaker)
        if (liveBroadcast.isSpeaker)
        {
            LiveBroadcastAction(this, 2).run()
        }
        else
        {
            LoadingDialog.showDark()
            liveBroadcast.liveSpace.refresh(
                this,
                MNAction { LiveBroadcastHandler(this, 15).accept(liveBroadcast.liveSpace) },
                MNConsumer { error -> LiveBroadcastHandler(this, 25).accept(error) }
            )
        }
    }

    /** The room's one title bar; set up again (as joining does), it shows the room's name as it is then. */
    fun onSetupTitle()
    {
        val titleModel = titleComponent.model
        titleModel.setColorStyle(TitleColorStyle.DEFAULT)
        titleModel.setTitle(liveBroadcast.liveSpace.name)
        titleModel.setPrimaryRightIcon(R.drawable.ic_close_dismiss) { LiveBroadcastHandler(this, 12).accept(Unit) }
        titleModel.setSecondaryRightIcon(R.drawable.nav_people_active) { LiveBroadcastHandler(this, 0).accept(Unit) }
        if (titleComponent.hasRootView()) titleModel.markDirty() else titleComponent.attachToFragment(this)
    }

    /**
     * Joins the room's meeting with [data]: the room's chat loads, then the meeting is prepared
     * (at once when [prepare], else once the room is on air) and its data applied; a speaker
     * shows this device's camera on the stage. Invitations onto the stage are heard from now on.
     */
    @JvmOverloads
    fun startMeeting(data: ChimeMeetingData, prepare: Boolean = liveBroadcast.isSpeaker)
    {
        val session = meetingSession ?: DefaultMeetingSession(logger, MBApplication.context, eglCoreFactory).also { meetingSession = it }
        speakerAdapter?.updateMeetingSession(session)
        liveBroadcast.liveSpace.registerRealtimeEvent(liveBroadcast.liveSpace.promotionAttendeeEvent)
        lifecycleScope.launch {
            ConversationLoader(this@LiveBroadcastFragment, CommandResultConsumer(this@LiveBroadcastFragment, 28),
                ActionDispatcher(this@LiveBroadcastFragment, data, prepare, 7)).load()
        }
        if (liveBroadcast.isSpeaker)
        {
            speakerAdapter?.addVideoTile(
                VideoTileState(LOCAL_TILE_ID, data.externalId, 0, 0, VideoPauseState.Unpaused, true)
            )
        }
        // A room made by the setup has its name only now.
        onSetupTitle()
        isWaitingToJoin = false
        isListening = true
        isBroadcasting = true
        LoadingDialog.close()
        renderBackstage(liveBroadcast.liveSpace.isTransmitting)
    }

    fun applyMeetingData(data: ChimeMeetingData)
    {
        liveBroadcast.chimeMeetingData = data
        speakerAdapter?.updateLocalSpeakerTile(data)
    }

    /** A speaker's camera starts on the saved camera (and blur); a viewer's stays off. */
    fun prepareForMeeting()
    {
        if (liveBroadcast.isSpeaker)
        {
            cameraCaptureSource.device = liveBroadcast.selectedCamera
            if (liveBroadcast.isBackgroundBlurEnabled()) cameraCaptureSource.addVideoSink(backgroundBlurSink)
            if (cameraToggle.model.isToggleOn) cameraCaptureSource.start()
        }
        meetingPrepared = true
    }

    fun onLocalCameraStarted()
    {
        speakerAdapter?.updateLocalSpeaker()
    }

    /** The camera controls show only while speaking; switching needs the camera on. */
    fun updateCameraControls()
    {
        switchCameraButton.model.markEnabled(cameraToggle.model.isToggleOn)
        switchCameraButton.model.markDirty()
        cameraToggle.model.markDirty()
    }

    fun setSpeakerMode(isSpeaker: Boolean)
    {
        liveBroadcast.role = if (isSpeaker) LiveBroadcastRole.SPEAKER else LiveBroadcastRole.VIEWER
        cameraToggle.model.toggleVisible(isSpeaker)
        microphoneToggle.model.toggleVisible(isSpeaker)
        switchCameraButton.model.toggleVisible(isSpeaker)
        settingsButton.model.toggleVisible(isSpeaker)
        updateCameraControls()
    }

    /** In preview the stage is hidden behind the setup. */
    fun setPreviewMode(isPreview: Boolean)
    {
        contentContainer.model.toggleVisible(!isPreview)
    }

    fun setMicrophoneMuted(muted: Boolean)
    {
        SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), !muted)
        liveBroadcast.chimeMeetingData?.let { speakerAdapter?.updateMuteState(it.externalId, muted) }
    }

    /**
     * Asks for the camera and the microphone; [onGranted] runs once both are granted, a refusal
     * leaves.
     */
    fun requestMediaPermissions(onGranted: MNAction)
    {
        DevicePermissionHandler.handlePermission(
            MNConsumer<Boolean> { granted -> if (granted) onGranted.run() else getExitAction().run() },
            DevicePermissionHandler.Permission.CAMERA,
            DevicePermissionHandler.Permission.RECORD_AUDIO
        )
    }

    /**
     * Until the room is on air ([isOnAir]) the loading notice shows; once on air it counts down
     * and the stage takes over.
     */
    fun renderBackstage(isOnAir: Boolean)
    {
        if (isOnAir && loadingComponent.isInitialized()) loadingComponent.value.stop()
        else if (!isOnAir && isBackstageReady) loadingComponent.value.start()
        speakerAdapter?.notifyDataSetChanged()
    }

    /** The stage lays out again for the current orientation. */
    fun resetLayout()
    {
        speakerAdapter?.toggleOrientation(resources.configuration.orientation)
        speakerAdapter?.notifyDataSetChanged()
    }

    /** Shows the creator's setup before going on air. */
    fun showSetup()
    {
        isJoining = false
        setPreviewMode(true)
        ReadyToGoCreatorFragment.create(
            liveBroadcast,
            getExitAction(),
            MNConsumer { data -> LiveBroadcastHandler(this, 16).accept(data) },
            errorHandler
        ).show()
    }

    /**
     * Steps down from the stage: its tile goes and the camera stops; this device's attendee stays
     * in the room as a viewer.
     */
    fun leaveStage()
    {
        speakerAdapter?.removeSpeakerTile(liveBroadcast.attendeeId)
        cameraCaptureSource.stop()
        meetingSession?.audioVideo?.stopLocalVideo()
        setSpeakerMode(false)
        liveBroadcast.joinAsViewer(this, MNConsumer { }, errorHandler)
    }

    /** A tap on the stage shows or hides the controls. */
    fun handleComponentClick()
    {
        if (!liveBroadcast.isSpeaker) return
        val visible = cameraToggle.model.isGone
        cameraToggle.model.toggleVisible(visible)
        microphoneToggle.model.toggleVisible(visible)
        switchCameraButton.model.toggleVisible(visible)
    }

    /** The room can't be joined because something it needs is missing; the screen closes. */
    fun handleFailedDependency()
    {
        LoadingDialog.close()
        DialogUtil.showError(MNString.fromStringRes(R.string.live_broadcast_unavailable).get(requireContext()), getExitAction())
    }

    /** Leaving after ending the room for everyone. */
    fun onBroadcastEndConfirmed()
    {
        liveBroadcast.liveSpace.end(getExitAction(), errorHandler)
    }

    /** Leaves the room and the screen, then shows the dialog that [configure] fills in. */
    fun finishWith(configure: (Any?) -> Any?)
    {
        getExitAction().run()
        val builder = SmallDialogBuilder()
        configure(builder)
        builder.show()
    }

    /** Asks before leaving; [configure] fills in the dialog. */
    fun confirmExit(configure: (Any?) -> Any?)
    {
        val builder = SmallDialogBuilder()
        configure(builder)
        builder.show()
    }

    fun showSpeakerInviteReceivedDialog(promoter: String)
    {
        hasPendingInvite = true
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.live_speaker_invite_received, promoter))
            .withGutters(
                ActionWithTitle(R.string.live_speaker_invite_decline, LiveBroadcastAction(this, 3)),
                ActionWithTitle(R.string.live_speaker_invite_accept, LiveBroadcastAction(this, 4))
            )
            .show()
    }

    fun showSpeakerInviteRemovedDialog(demoterName: String)
    {
        hasPendingInvite = false
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.live_speaker_invite_removed, demoterName))
            .withGutter(ActionWithTitle(R.string.ok))
            .show()
    }

    fun showSpeakerDemotedDialog(demoterName: String)
    {
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.live_speaker_demoted, demoterName))
            .withGutter(ActionWithTitle(R.string.ok))
            .show()
    }

    fun setConversation(conversation: Conversation)
    {
        this.conversation = conversation
    }

    fun onPipModeChanged(isInPictureInPictureMode: Boolean)
    {
        speakerAdapter?.togglePipMode(isInPictureInPictureMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        speakerAdapter?.toggleOrientation(newConfig.orientation)
    }

    /**
     * Leaving: this device's attendee leaves the room, the meeting and the camera stop, and the
     * screen's owner finishes it.
     */
    fun getExitAction(): MNAction = MNAction {
        if (liveBroadcast.attendeeId > -1L)
        {
            liveBroadcast.liveSpace.leaveAsAttendee(liveBroadcast.attendeeId, MNAction { }, MNConsumer { })
        }
        liveBroadcast.liveSpace.unregisterRealtimeEvent(liveBroadcast.liveSpace.promotionAttendeeEvent)
        liveBroadcast.removeOnPropertyChangedCallback(propertyChangedCallback)
        speakerAdapter?.resetAllVideoTiles()
        meetingSession = null
        cameraCaptureSource.stop()
        isListening = false
        isBroadcasting = false
        liveBroadcast.closeStream()
        onFinish()
    }

    companion object
    {
        /** The tile id of this device's own camera. */
        private const val LOCAL_TILE_ID = 1

        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast, onFinish: () -> Unit): LiveBroadcastFragment
        {
            val fragment = LiveBroadcastFragment()
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                putSerializable("live_broadcast", liveBroadcast)
            }
            fragment.onFinish = onFinish
            return fragment
        }
    }
}
