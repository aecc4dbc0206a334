/*
 * Lets a creator prepare and start a live broadcast: it edits the broadcast title, picks a camera,
 * previews it with optional background blur, and sets recording, notification, mirroring, voice
 * and mic-preview choices. onSetupComponents builds every view and starts the camera. Camera
 * frames go to the preview either directly or through two blur processors, and applyBackgroundBlur
 * rewires that chain. Most toggles are saved in shared preferences and read back as defaults the
 * next time this screen is set up. The start button creates and joins the room; on success the
 * screen closes and a ReadyToGoDialog receives the meeting data and the caller's callbacks.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.widget.FrameLayout
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.SpinnerView
import java.io.Serializable
import textmodels.createStyledTextModel

class ReadyToGoCreatorFragment : FullComponentFragment(), DisableSpaceContext
{
    // Logging is off. This one logger is shared by the capture source, both blur processors and
    // the preview's render view.
    private val logger = ConsoleLogger(LogLevel.OFF)
    // The same factory goes to the capture source, both blur processors and the render view
    // (initialised during setup), so all GL work in this screen comes from one factory.
    private val eglCoreFactory = DefaultEglCoreFactory()
    // Built when the fragment is constructed, using the application context. It produces no frames
    // until start() is called in onSetupComponents, and onDestroy or a successful start stops it.
    private val cameraCaptureSource = DefaultCameraCaptureSource(
        MBApplication.context,
        logger,
        DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory)
    )
    // First stage of the blur chain when blur is on; it passes its output to minimalBlurProcessor.
    // Created eagerly and released in onDestroy.
    private val strongBlurProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(12.5F)
    )
    // Second stage of the blur chain; its output goes to the preview video view.
    private val minimalBlurProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(0.0000001F)
    )

    // Read on first access from the arguments written by create. Missing arguments, or a missing
    // key that gives a null cast to a non-null type, throw at that point.
    // onLiveBroadcastTitleChange changes the title on this instance, and joinAsSpeaker runs on it.
    private val liveBroadcast: LiveBroadcast by lazy {
        requireArguments().getSerializable(ARG_LIVE_BROADCAST) as LiveBroadcast
    }
    // Called when the title bar's dismiss action is used.
    private val onDismiss: MNAction by lazy {
        requireArguments().getSerializable(ARG_DISMISS) as MNAction
    }
    @Suppress("UNCHECKED_CAST")
    private val onSuccess: MNConsumer<ChimeMeetingData> by lazy {
        requireArguments().getSerializable(ARG_SUCCESS) as MNConsumer<ChimeMeetingData>
    }
    @Suppress("UNCHECKED_CAST")
    private val onError: MNConsumer<CommandError> by lazy {
        requireArguments().getSerializable(ARG_ERROR) as MNConsumer<CommandError>
    }
    // Assigned in onSetupComponents. applyBackgroundBlur and onMicrophoneToggle read it, so
    // calling them before setup throws UninitializedPropertyAccessException.
    private lateinit var mediaSetupComponent: LiveBroadcastMediaSetupComposite
    // Assigned in onSetupComponents. Its wrapped view's video is the end of the camera chain and
    // the target of setCameraMirror.
    private lateinit var cameraPreviewComponent: ViewComponent<LiveSpeakerView>
    // The two checkbox fields are assigned during setup. Their change listeners only write the
    // matching shared preference.
    private lateinit var recordLivestreamCheckBox: CheckBoxComponent
    private lateinit var notifyMembersCheckBox: CheckBoxComponent
    // Created at construction rather than lateinit, because startButton and the start flow's
    // busy/idle marking use it. onSetupComponents configures its model and adds it to the body.
    private val actionButton = LegacyButtonComponent(LegacyButtonModel())

    // The names the title field's callback uses for the broadcast being set up and its start button.
    internal fun currentBroadcast(): LiveBroadcast = liveBroadcast
    internal val startButton: LegacyButtonComponent get() = actionButton
    // These four views make up the engagement boost area. onResume and onNoBoostingMember show or
    // hide them.
    private lateinit var engagementBoostSpinner: ViewComponent<SpinnerView>
    private lateinit var engagementBoostText: TextComponent
    private lateinit var engagementBoostContainer: HorizontalSplitContainerComponent
    private lateinit var footerSpacer: DividerComponent

    // Rewires where camera frames go. It first takes the preview and both processors off the
    // camera's sink list, so calling it again does not leave the preview fed twice. It also stores
    // the choice in the media setup model so that component shows it. Only the camera's own sinks
    // are cleared: the processor-to-processor and processor-to-preview links stay, and with blur
    // off the camera no longer feeds them.
    private fun applyBackgroundBlur(blurBackground: Boolean)
    {
        mediaSetupComponent.model.isBlurBackground = blurBackground
        val localView = cameraPreviewComponent.wrappedView.video

        cameraCaptureSource.removeVideoSink(localView)
        cameraCaptureSource.removeVideoSink(strongBlurProcessor)
        cameraCaptureSource.removeVideoSink(minimalBlurProcessor)

        // Example: true gives camera → strongBlurProcessor → minimalBlurProcessor → preview; false
        // gives camera → preview.
        if (blurBackground)
        {
            // Camera -> strong blur -> minimal blur -> preview
            cameraCaptureSource.addVideoSink(strongBlurProcessor)
            strongBlurProcessor.addVideoSink(minimalBlurProcessor)
            minimalBlurProcessor.addVideoSink(cameraPreviewComponent.wrappedView.video)
        }
        else
        {
            cameraCaptureSource.addVideoSink(cameraPreviewComponent.wrappedView.video)
        }
    }

    // Builds the screen in order: title bar, description, title editor, space badge, media setup,
    // camera preview (in the header), settings checkboxes, footer separator, start button, then
    // the engagement boost area. The camera starts in the middle of this. Later handlers depend on
    // the lateinit fields set here.
    override fun onSetupComponents()
    {
        val titleModel = TitleModel()
        titleModel.setColorStyle(TitleColorStyle.DEFAULT)
        // The dismiss action runs the caller's onDismiss.
        titleModel.setPrimaryLeftAsDismiss { onDismiss.run(); false }
        titleModel.toggleBottomDivider(false)
        titleModel.setTitle(R.string.live_broadcast_lets_go)
        TitleComponent(titleModel).attachToFragment(this)
        // The setup is drawn over the room's own screen, which would otherwise show through it.
        setBackgroundColor(MNColor.surfaceColor)

        val descriptionModel = TextModel()
        descriptionModel.setText(MNString.fromStringRes(R.string.live_broadcast_broadcasts_description))
        descriptionModel.setColor(MNColor.textPrimaryColor)
        descriptionModel.setStyleResourceId(R.style.text_label_semibold)
        val descriptionComponent = TextComponent(descriptionModel)
        descriptionComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(descriptionComponent)

        // The editor starts with the broadcast's current title and is capped at the app's
        // configured maximum live title length. The input limit counter is shown.
        val titleEditModel = LegacyEditModel()
        titleEditModel.setClearButton()
        titleEditModel.setInputText(liveBroadcast.title)
        titleEditModel.setShowInputLimit(true)
        titleEditModel.setInputLimit(AppConfig.getMaximumLiveTitleLength())
        val titleEditComponent = LegacyEditComponent(titleEditModel)
        titleEditComponent.setStyle(LegacyEditComponent.Style.LIVE_BROADCAST)
        titleEditComponent.withTopMarginRes(R.dimen.mx_xs)
        titleEditComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(titleEditComponent)
        // Each edit is trimmed and written back to liveBroadcast.title, which joinAsSpeaker later
        // uses.
        titleEditComponent.setTextChangeHandler { text -> onLiveBroadcastTitleChange(text) }

        // The badge shows the parent space's avatar and name, with its right border in the space
        // theme's active border colour.
        val badgeView = BadgeView(viewContext)
        val space = liveBroadcast.parentSpace
        badgeView.setAvatarUrl(space.avatarUrl.get(badgeView.context), false)
        badgeView.leftIconSizeOverride = IconSize.SIZE_24
        badgeView.setTitle(space.name)
        badgeView.rightBorderColor = space.theme.borderActiveColor
        badgeView.size = BadgeSize.MEDIUM
        badgeView.fgColor = MNColor.textSecondaryColor
        badgeView.setBgColor(MNColor.fillSecondaryColor)
        val badgeComponent = ViewComponent(badgeView)
        badgeComponent.withTopMarginRes(R.dimen.mx_m)
        badgeComponent.withRightMarginRes(R.dimen.mx_s)
        badgeComponent.withLeftMarginRes(R.dimen.mx_xl)
        addBodyComponent(badgeComponent)

        val mediaTitleModel = TextModel()
        mediaTitleModel.setText(MNString.fromStringRes(R.string.live_broadcast_set_up_broadcast_media))
        mediaTitleModel.setColor(MNColor.textPrimaryColor)
        mediaTitleModel.setStyleResourceId(R.style.text_label_semibold)
        val mediaTitleComponent = TextComponent(mediaTitleModel)
        mediaTitleComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        mediaTitleComponent.withTopMarginRes(R.dimen.spacing_40)
        addBodyComponent(mediaTitleComponent)

        // Keeps at most one front and one back camera: the first of each type found, front listed
        // first. Example: devices [back A, front B, front C] give [B, A]. With no camera of either
        // type the list is empty.
        val cameras = AppUtil.getCameraDevices()
        val frontCamera = cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA }
        val backCamera = cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_BACK_CAMERA }
        val availableCameras = listOfNotNull(frontCamera, backCamera)

        val mediaSetupModel = LiveBroadcastMediaSetupModel()
        mediaSetupModel.setThemeContext(liveBroadcast.parentSpace.theme)
        mediaSetupModel.availableCameras = availableCameras
        // selectedCamera uses the same frontOrAny call as the capture device below, so the model
        // and the camera start on the same device.
        mediaSetupModel.selectedCamera = availableCameras.frontOrAny()
        // A null selection, or any type other than front or back, gives no mirroring. The stored
        // value is used only when it exists; otherwise the default shown in each branch applies.
        mediaSetupModel.isCameraMirrored = when (mediaSetupModel.selectedCamera?.type)
        {
            MediaDeviceType.VIDEO_FRONT_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), true)
            MediaDeviceType.VIDEO_BACK_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), false)
            else -> false
        }
        // Voice isolation defaults to on and blur defaults to off when nothing is stored.
        // onVoiceIsolationSelected and onBlurBackgroundSelected overwrite these values.
        mediaSetupModel.isVoiceIsolation = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), true)
        mediaSetupModel.isBlurBackground = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false)
        // The composite reports user changes through these four handlers. Blur and voice changes
        // are saved to preferences; camera and mirror changes only act on the live capture and
        // preview.
        mediaSetupModel.onCameraSelectedHandler = { device -> onCameraSelected(device) }
        mediaSetupModel.onCameraMirrorChangedHandler = { isMirrored -> setCameraMirror(isMirrored) }
        mediaSetupModel.onBlurBackgroundChangedHandler = { shouldBlur -> onBlurBackgroundSelected(shouldBlur) }
        mediaSetupModel.onVoiceIsolationChangedHandler = { shouldIsolate -> onVoiceIsolationSelected(shouldIsolate) }
        val mediaSetupComposite = LiveBroadcastMediaSetupComposite(mediaSetupModel)
        // The mic meter follows the saved mic-preview setting, which defaults to on.
        // onMicrophoneToggle from the preview view updates both the setting and the meter.
        mediaSetupComposite.enableMicMeter(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), true))
        mediaSetupComposite.withTopMarginRes(R.dimen.mx_xs)
        mediaSetupComposite.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(mediaSetupComposite)
        mediaSetupComponent = mediaSetupComposite

        // The speaker view runs in local preview mode. Its microphone control leads to
        // onMicrophoneToggle.
        val speakerView = LiveSpeakerView(requireContext())
        val previewRadius = resolveDimen(R.dimen.live_speaker_radius)
        speakerView.localPreviewMode = true
        speakerView.onMicrophoneEnabledOrDisabled = { enabled -> onMicrophoneToggle(enabled) }
        // The render view must be initialised with the shared EGL factory before it receives
        // frames.
        val videoView = DefaultVideoRenderView(requireContext())
        videoView.logger = logger
        videoView.init(eglCoreFactory)
        // This direct camera → view link is temporary: applyBackgroundBlur below removes it and
        // rebuilds the chain from the saved blur setting.
        cameraCaptureSource.addVideoSink(videoView)
        cameraCaptureSource.device = availableCameras.frontOrAny()
        // Mirroring comes from the value already worked out on the model, so for example a back
        // camera with nothing stored starts unmirrored.
        videoView.mirror = mediaSetupComponent.model.isCameraMirrored
        // Capture starts here, before the view is attached, so frames can flow as soon as the
        // preview is on screen. onDestroy stops it, and so does a successful start.
        cameraCaptureSource.start()
        speakerView.initialize(videoView, cornerRadius = previewRadius)
        speakerView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        speakerView.setBackgroundColor(MNColor.surfaceColor)
        val previewComponent = ViewComponent(speakerView)
        // The mask covers the video when the saved camera-preview setting is off. The setting
        // defaults to on, which leaves the mask hidden.
        previewComponent.wrappedView.videoMask.visible(!SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveCameraPreviewEnabledKey(), true))
        previewComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        previewComponent.withBottomMarginRes(R.dimen.spacing_40)
        // The preview is added with addHeaderComponent, separate from the body where the other
        // controls go.
        addHeaderComponent(previewComponent)
        cameraPreviewComponent = previewComponent

        // Must run after both mediaSetupComponent and cameraPreviewComponent are assigned, because
        // applyBackgroundBlur reads both.
        applyBackgroundBlur(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false))

        val settingsTitleModel = TextModel()
        settingsTitleModel.setText(MNString.fromStringRes(R.string.live_broadcast_broadcast_settings))
        settingsTitleModel.setColor(MNColor.textPrimaryColor)
        settingsTitleModel.setStyleResourceId(R.style.text_label_semibold)
        val settingsTitleComponent = TextComponent(settingsTitleModel)
        settingsTitleComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        settingsTitleComponent.withTopMarginRes(R.dimen.spacing_40)
        addBodyComponent(settingsTitleComponent)

        // Recording and notifying members both default to checked when nothing is stored. Each
        // change is written straight back, so the next setup opens with the last choice.
        val recordModel = CheckBoxModel()
        recordModel.setThemeContext(liveBroadcast.parentSpace.theme)
        recordModel.setText(R.string.live_broadcast_record_livesteam)
        recordModel.toggleChecked(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveRecordLivestreamEnabledKey(), true))
        recordModel.setTooltip(R.drawable.ic_circled_info_22px)
        recordModel.setTooltipColor(MNColor.iconMutedColor)
        recordModel.setTooltipSize(IconSize.SIZE_16)
        // The listener reads the model's isChecked after the change rather than taking a value
        // from the callback.
        recordModel.setOnCheckChangedListener { onRecordLivestreamChanged(recordModel.isChecked) }
        recordModel.setTooltipClickListener { }
        recordModel.setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
        recordModel.setColorStyle(CheckBoxModel.ColorStyle.SPACE)
        val recordComponent = CheckBoxComponent(recordModel)
        recordComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(recordComponent)
        recordLivestreamCheckBox = recordComponent

        val notifyModel = CheckBoxModel()
        notifyModel.setThemeContext(liveBroadcast.parentSpace.theme)
        notifyModel.setText(R.string.live_broadcast_notify_members)
        notifyModel.toggleChecked(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveNotifyMembersEnabledKey(), true))
        notifyModel.setTooltip(R.drawable.ic_circled_info_22px)
        notifyModel.setTooltipColor(MNColor.iconMutedColor)
        notifyModel.setTooltipSize(IconSize.SIZE_16)
        notifyModel.setOnCheckChangedListener { onNotifyMembersChanged(notifyModel.isChecked) }
        notifyModel.setTooltipClickListener { }
        notifyModel.setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
        notifyModel.setColorStyle(CheckBoxModel.ColorStyle.SPACE)
        val notifyComponent = CheckBoxComponent(notifyModel)
        notifyComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(notifyComponent)
        notifyMembersCheckBox = notifyComponent

        // A separator line placed in the footer, apart from the body list.
        addFooterComponent(DividerComponent.separator(R.dimen.mx_max, MNColor.borderColor))

        // Configures the model of the button created at construction. A click goes to
        // onStartBroadcastClick, which marks it busy.
        val actionButtonModel = actionButton.model
        actionButtonModel.setThemeContext(liveBroadcast.parentSpace.theme)
        actionButtonModel.setTitle(R.string.update_commons_start_broadcast)
        actionButtonModel.setOnClickHandler { onStartBroadcastClick() }
        actionButton.setStyle(LegacyButtonStyle.LIVE_BUTTON)
        actionButton.withTopMarginRes(R.dimen.spacing_24)
        actionButton.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(actionButton)

        // Components are set up while the fragment is attached, so its context is there.
        val spinnerView = SpinnerView(requireContext())
        val spinnerComponent = ViewComponent<SpinnerView>(spinnerView)
        spinnerComponent.model.gone()
        spinnerComponent.wrappedView.setSize(IconSize.SIZE_16)
        spinnerComponent.setHorizontalAlignment(1)
        spinnerComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(spinnerComponent)
        engagementBoostSpinner = spinnerComponent

        // Text for the left side of the engagement boost row. Its clear button on the right leads
        // to onClearEngagementScheduleClick.
        val engagementTextModel = createStyledTextModel(R.style.text_caption_secondary)
        engagementTextModel.setColor(MNColor.textSecondaryColor)
        engagementBoostText = TextComponent(engagementTextModel)

        val containerModel = HorizontalSplitContainerModel()
        containerModel.setColumnWidth(312)
        // The row starts hidden, and onNoBoostingMember keeps it hidden.
        containerModel.gone()
        val containerComponent = HorizontalSplitContainerComponent(containerModel)
        containerComponent.setVerticalAlignment(1)
        containerComponent.setLeftComponent(engagementBoostText)
        val clearButtonModel = LegacyButtonModel()
        clearButtonModel.setThemeContext(liveBroadcast.parentSpace.theme)
        clearButtonModel.setSize(ButtonSize.SMALL)
        clearButtonModel.setIconRes(R.drawable.ic_close_dismiss)
        clearButtonModel.setIconSize(IconSize.SIZE_16)
        clearButtonModel.setOnClickHandler { onClearEngagementScheduleClick() }
        val clearButton = LegacyButtonComponent(clearButtonModel)
        clearButton.withHorizontalPaddingRes(R.dimen.mx_xs)
        clearButton.setStyle(LegacyButtonStyle.TEXT_SPACE)
        containerComponent.setRightComponent(clearButton)
        containerComponent.withTopMarginRes(R.dimen.corner_radius_8)
        containerComponent.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(containerComponent)
        engagementBoostContainer = containerComponent

        // This spacer is shown only in the no-boost state, by onNoBoostingMember.
        val spacer = DividerComponent.spaceDivider(R.dimen.spacing_32)
        addBodyComponent(spacer)
        footerSpacer = spacer
    }

    // Runs on every resume, so the engagement boost area is reset each time; it ends in the
    // no-boost state (spinner and container hidden, footer spacer shown).
    override fun onResume()
    {
        super.onResume()
        engagementBoostContainer.model.gone()
        engagementBoostSpinner.model.show()
        footerSpacer.model.gone()
        // The usage request (LiveSpace.getUsage) has no endpoint in CommandService; its success
        // path only ever showed the no-boost state, which is shown directly.
        onNoBoostingMember()
    }

    // Capture is stopped before the processors are released, so the camera stops sending frames
    // into them first.
    override fun onDestroy()
    {
        cameraCaptureSource.stop()
        strongBlurProcessor.release()
        minimalBlurProcessor.release()
        super.onDestroy()
    }

    // Saves the mic-preview setting that onSetupComponents reads as the meter default, and updates
    // the meter at once.
    private fun onMicrophoneToggle(enabled: Boolean)
    {
        SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), enabled)
        mediaSetupComponent.enableMicMeter(enabled)
    }

    // Switches the live capture device only. Mirroring is not recalculated here, so the current
    // mirror setting carries over to the new camera.
    private fun onCameraSelected(mediaDevice: MediaDevice)
    {
        cameraCaptureSource.device = mediaDevice
    }

    // Acts only on the preview view; unlike the blur and voice toggles, this is not written to
    // shared preferences here.
    private fun setCameraMirror(isMirrored: Boolean)
    {
        cameraPreviewComponent.wrappedView.video.mirror = isMirrored
    }

    private fun onBlurBackgroundSelected(shouldBlur: Boolean)
    {
        SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), shouldBlur)
        applyBackgroundBlur(shouldBlur)
    }

    // Only stores the choice; nothing else in this screen reads it after setup.
    private fun onVoiceIsolationSelected(shouldIsolate: Boolean)
    {
        SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), shouldIsolate)
    }

    // Example: "  Friday Q&A " becomes "Friday Q&A". An all-space input leaves an empty title.
    private fun onLiveBroadcastTitleChange(title: String)
    {
        liveBroadcast.title = title.trim()
    }

    private fun onRecordLivestreamChanged(isChecked: Boolean)
    {
        SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveRecordLivestreamEnabledKey(), isChecked)
    }

    private fun onNotifyMembersChanged(isChecked: Boolean)
    {
        SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveNotifyMembersEnabledKey(), isChecked)
    }

    // Returns without touching any views when the fragment is not added, has no context, or is
    // detached.
    private fun onClearEngagementScheduleClick()
    {
        if (!isAdded || context == null || isDetached)
        {
            return
        }

        onNoBoostingMember()
    }

    // The no-boost state: the boost row and spinner are hidden and the footer spacer is shown in
    // their place.
    private fun onNoBoostingMember()
    {
        engagementBoostContainer.model.gone()
        engagementBoostSpinner.model.gone()
        footerSpacer.model.show()
    }

    /**
     * Creates the room (with the typed title, in the parent space) and joins it as its speaker,
     * as the invitee's setup joins; once joined this setup closes and the ready-to-go dialog hands
     * the meeting on. A failure releases the button.
     */
    private fun onStartBroadcastClick()
    {
        // The same guard as the clear action: a click that arrives while the fragment is not
        // added, has no context, or is detached does nothing.
        if (!isAdded || context == null || isDetached)
        {
            return
        }
        // Marked busy before the request so the button shows it is working. Only the failure path
        // sets it back to idle, because the success path closes the screen.
        actionButton.model.markBusy()
        liveBroadcast.joinAsSpeaker(
            this,
            MNConsumer { data ->
                cameraCaptureSource.stop()
                // Closes this setup in its own activity: the navigator's back press would act on
                // the main screen, or end the live activity with the setup as its only page.
                parentFragmentManager.popBackStack()
                // The caller's onSuccess and onError are not called here; the dialog receives them
                // together with the meeting data.
                ReadyToGoDialog.create(data, onSuccess, onError).show()
            },
            MNConsumer { error ->
                actionButton.model.markIdle()
                // The button is made usable again before the caller's onError runs. With create's
                // default that callback does nothing.
                onError.accept(error)
            }
        )
    }

    companion object
    {
        // Packs the broadcast and the three callbacks into the fragment's arguments, where the
        // lazy fields read them back. onSuccess and onError default to empty consumers.
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { /* No-op */ },
            onError: MNConsumer<CommandError> = MNConsumer { /* No-op */ },
        ): ReadyToGoCreatorFragment
        {
            val fragment = ReadyToGoCreatorFragment()
            // A newly constructed fragment has no arguments, so a fresh Bundle is used.
            val arguments = fragment.arguments ?: Bundle()
            val args = linkedMapOf<String, Any>(
                ARG_LIVE_BROADCAST to liveBroadcast,
                ARG_DISMISS to onDismiss,
                ARG_SUCCESS to onSuccess,
                ARG_ERROR to onError,
            )
            // Each value is cast to Serializable, so a broadcast or callback that is not
            // Serializable throws ClassCastException here, when the fragment is created, rather
            // than later when it is read.
            for ((key, value) in args)
            {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        // These keys are shared by create and the lazy readers, so both sides must use the same
        // constants.
        private const val ARG_LIVE_BROADCAST: String = "live_broadcast"
        private const val ARG_DISMISS: String = "dismiss"
        private const val ARG_ERROR: String = "error"
        private const val ARG_SUCCESS: String = "success"
    }
}
