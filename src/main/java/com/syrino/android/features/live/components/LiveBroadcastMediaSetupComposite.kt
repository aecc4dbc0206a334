/*
 * Builds the live-broadcast media setup panel: a camera dropdown, mirror and blur checkboxes, a
 * microphone label, a row with a second title and a level bar, and a voice-isolation checkbox. The
 * child components are fields built at construction. onSetupComponents copies the model's current
 * state into them, connects their listeners to the model's setters, and adds them in display
 * order. A MicrophoneMeter pushes each volume sample into the level bar. The meter follows the
 * view's lifetime: it starts on attach when audio permission and the stored preview preference
 * allow it, and stops on detach. enableMicMeter switches it on or off in between.
 */
package com.syrino.android.features.live.components

import android.widget.TextView
import app.compose.util.textModelWithStyle
import app.live.broadcast.ViewInitializer
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class LiveBroadcastMediaSetupComposite(model: LiveBroadcastMediaSetupModel)
    : BaseCompositeComponent<LiveBroadcastMediaSetupComposite, LiveBroadcastMediaSetupModel>(model)
{
    /**
     * The three checkbox fields only fix text and colors here; their checked state and listeners
     * come from the model in onSetupComponents.
     */
    internal val mirrorCheckBox = CheckBoxComponent(
        CheckBoxModel()
            .setText(R.string.live_broadcast_camera_mirror_preview)
            .setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
            .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
    )

    private val blurBackgroundCheckBox = CheckBoxComponent(
        CheckBoxModel()
            .setText(R.string.blur_background)
            .setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
            .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
    )

    private val voiceIsolationCheckBox = CheckBoxComponent(
        CheckBoxModel()
            .setText(R.string.audio_settings_voice_isolation)
            .setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
            .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
    )

    /**
     * Each volume sample is truncated to an Int and becomes the bar's progress. The lambda reads
     * micProgressBar when it is called, not when the meter is created, so declaring the bar below
     * this line is valid Kotlin.
     */
    private val micMeter = MicrophoneMeter.create { volume -> micProgressBar.model.setCurrentProgress(volume.toInt()) }

    internal val titleText = TextComponent(TextModel().apply {
        setText(MNString.fromStringRes(R.string.audio_settings_microphone_title))
        styleResourceId = R.style.MN_Text_DensRegBold
        color = MNColor.textPrimaryColor
    })

    private val micProgressBar = ProgressBarComponent(ProgressBarModel().apply {
        setProgressColor(MNColor.iconSuccessColor)
        setBackgroundColor(MNColor.fillSecondaryColor)
    })

    // The name the microphone meter's callback uses for the level bar.
    internal val progressComponent: ProgressBarComponent get() = micProgressBar

    // The success icon for the meter row's right side, built on first use from this composite's
    // view (ViewInitializer kind 3).
    internal val rightAction: Lazy<Any?> = lazy(ViewInitializer(this, 3))

    @get:JvmName("inflaterLazy")
    private val inflater by lazy { layoutInflater }

    /**
     * The row puts titleText in a fixed-width left column of 310 and the level bar on the right.
     */
    internal val meterRow = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().apply {
        columnWidth = 310
    }).apply {
        setLeftComponent(titleText)
        setRightComponent(micProgressBar)

        verticalAlignment = 1
        setLeftComponent(titleText)
        withTopMarginRes(R.dimen.large_padding)
        withRightMarginRes(R.dimen.medium_padding)
    }

    /**
     * Enabling sets the bar to 10 right away, before any sample arrives. Disabling zeroes the bar
     * before stopping, so the last reading does not stay on screen.
     */
    fun enableMicMeter(isEnabled: Boolean) {
        if (isEnabled) {
            micMeter.start()
            micProgressBar.model.setCurrentProgress(10)
        } else {
            micProgressBar.model.setCurrentProgress(0)
            micMeter.stop()
        }
    }

    /**
     * Reports the meter's own live state, regardless of permission or the stored preview
     * preference.
     */
    fun isMicMeterActive(): Boolean = micMeter.isMicrophoneLive

    /**
     * The order of the addComponent calls is the on-screen order: camera dropdown, mirror, blur,
     * microphone label, meter row, voice isolation.
     */
    override fun onSetupComponents() {
        DropdownComponent(DropdownModel<MediaDevice>().apply {
            style = DropdownStyle.LIVE_BROADCAST
            // The entries are exactly model.availableCameras, so an empty list leaves the dropdown
            // with no choices; selectedCamera is applied as given.
            entries.addAll(model.availableCameras)
            selectedItem = model.selectedCamera
            onSelectedItemListener = { _, item -> model.onCameraSelected(item) }
        }).also {
            // Each row shows the device's label in the MN_Text_DensRegMedium text style.
            it.setCustomComponentRenderer { item ->
                TextComponent(textModelWithStyle(R.style.MN_Text_DensRegMedium).apply { setText(MNString.fromString(item.toString())) })
            }
            addComponent(it)
        }

        // The listener is assigned after toggleChecked, so the seeding call runs before
        // model.mirrorCamera is hooked up. The same order is used for blur and voice isolation.
        mirrorCheckBox.model.apply {
            setThemeContext(model.themeContext)
            toggleChecked(model.isCameraMirrored)
            onCheckChangedListener = { model.mirrorCamera(it) }
        }
        addComponent(mirrorCheckBox)

        blurBackgroundCheckBox.model.apply {
            setThemeContext(model.themeContext)
            toggleChecked(model.isBlurBackground)
            onCheckChangedListener = { model.blurBackground(it) }
        }
        addComponent(blurBackgroundCheckBox)

        addComponent(TextComponent(TextModel().apply {
            setText(MNString.fromStringRes(R.string.audio_settings_microphone_title_2))
            styleResourceId = R.style.MN_Text_DensRegMedium
            color = MNColor.textPrimaryColor
        }).apply { withTopMarginRes(R.dimen.medium_padding_2x) })

        addComponent(meterRow)

        voiceIsolationCheckBox.model.apply {
            setThemeContext(model.themeContext)
            toggleChecked(model.isVoiceIsolation)
            onCheckChangedListener = { model.voiceIsolation(it) }
        }
        addComponent(voiceIsolationCheckBox)
    }

    override fun onRenderLayout() {
        // Not needed
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()

        // Both conditions must hold: the model reports audio permission, and the microphone
        // preview preference is on. The preference counts as true when it was never stored.
        // Otherwise the meter stays off and the bar keeps whatever progress it had.
        if (!model.hasAudioPermission || !SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), true)) {
            return
        }
        // The start callback sets the same initial level of 10 that enableMicMeter uses.
        micMeter.start { micProgressBar.model.setCurrentProgress(10) }
    }

    override fun onComponentViewDetached() {
        // Only permission is checked here, not the preference, so the meter is stopped whenever
        // permission exists, including a meter started through enableMicMeter.
        if (model.hasAudioPermission) {
            micMeter.stop()
        }

        super.onComponentViewDetached()
    }

    override fun onPopulateView() {
        // Not needed
    }

    companion object
}
