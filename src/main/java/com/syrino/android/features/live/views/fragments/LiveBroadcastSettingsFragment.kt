/*
 * Shows the media settings of a live broadcast and writes each change as the user makes it. The
 * form's model is seeded from the broadcast and from saved preferences. A camera choice is set on
 * the broadcast and then notifyChange is called. Changes to mirroring, blur and voice isolation
 * are only written to shared preferences.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import app.live.broadcast.ViewInitializer
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The media settings of a running broadcast: which camera, mirroring, background blur and voice
 * isolation. Choices are kept for the broadcast and saved as the defaults of the next one.
 */
class LiveBroadcastSettingsFragment : FullComponentFragment(), DisableSpaceContext
{
    // Supplied lazily on first use.
    private val liveBroadcast: LiveBroadcast by lazy { ViewInitializer(this, 27).invoke() as LiveBroadcast }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        val titleModel = TitleModel()
        titleModel.setColorStyle(TitleColorStyle.DEFAULT)
        titleModel.setPrimaryLeftAsDismiss()
        titleModel.setTitle(R.string.live_broadcast_broadcast_settings)
        TitleComponent(titleModel).attachToFragment(this)

        // At most two cameras are offered: the first front and the first back camera found.
        // listOfNotNull drops a missing type, so a device with only a back camera gives a one-item
        // list.
        val cameras = AppUtil.getCameraDevices()
        val model = LiveBroadcastMediaSetupModel()
        model.setThemeContext(liveBroadcast.parentSpace.theme)
        model.availableCameras = listOfNotNull(
            cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA },
            cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_BACK_CAMERA }
        )
        // The current camera, mirroring and blur come from the broadcast, so the form opens
        // showing what it is using now.
        model.selectedCamera = liveBroadcast.selectedCamera
        model.isCameraMirrored = liveBroadcast.isCameraMirrored()
        model.isBlurBackground = liveBroadcast.isBackgroundBlurEnabled()
        // Voice isolation is on when nothing has been saved yet.
        model.isVoiceIsolation = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), true)
        // A new camera reaches the running meeting through the broadcast's property listeners.
        model.onCameraSelectedHandler = { device ->
            liveBroadcast.selectedCamera = device
            liveBroadcast.notifyChange()
        }
        // This only writes the saved preference; nothing on the broadcast is changed or notified
        // here, and the same holds for blur and voice isolation below.
        model.onCameraMirrorChangedHandler = { isMirrored ->
            SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), isMirrored)
        }
        model.onBlurBackgroundChangedHandler = { shouldBlur ->
            SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), shouldBlur)
        }
        model.onVoiceIsolationChangedHandler = { shouldIsolate ->
            SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), shouldIsolate)
        }
        // The composite is added to the body with extra-large horizontal margins.
        val composite = LiveBroadcastMediaSetupComposite(model)
        composite.withHorizontalMarginsRes(R.dimen.mx_xl)
        addBodyComponent(composite)
    }

    companion object
    {
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast): LiveBroadcastSettingsFragment =
            LiveBroadcastSettingsFragment().apply {
                // The broadcast is serialized into the arguments under "live_broadcast", and an
                // existing arguments bundle is reused.
                arguments = (arguments ?: Bundle()).apply { putSerializable("live_broadcast", liveBroadcast) }
            }
    }
}
