package com.syrino.android.features.live.components

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The media choices before going live: which camera, whether its picture is mirrored, whether
 * the background is blurred and the voice isolated. Each choice made in the setup runs its
 * handler.
 */
class LiveBroadcastMediaSetupModel : BaseComponentModel<LiveBroadcastMediaSetupModel>() {

    var availableCameras: List<MediaDevice> = emptyList()
    var selectedCamera: MediaDevice? = null
    var isCameraMirrored: Boolean = false
    var isBlurBackground: Boolean = false
    var isVoiceIsolation: Boolean = true

    var onCameraSelectedHandler: ((MediaDevice) -> Unit)? = null
    var onCameraMirrorChangedHandler: ((Boolean) -> Unit)? = null
    var onBlurBackgroundChangedHandler: ((Boolean) -> Unit)? = null
    var onVoiceIsolationChangedHandler: ((Boolean) -> Unit)? = null

    /** Read each time, so a permission granted meanwhile counts. */
    val hasAudioPermission: Boolean
        get() = DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.RECORD_AUDIO)

    fun onCameraSelected(camera: MediaDevice) {
        selectedCamera = camera
        onCameraSelectedHandler?.invoke(camera)
    }

    fun mirrorCamera(isMirrored: Boolean) {
        isCameraMirrored = isMirrored
        onCameraMirrorChangedHandler?.invoke(isMirrored)
    }

    fun blurBackground(shouldBlur: Boolean) {
        isBlurBackground = shouldBlur
        onBlurBackgroundChangedHandler?.invoke(shouldBlur)
    }

    fun voiceIsolation(shouldIsolate: Boolean) {
        isVoiceIsolation = shouldIsolate
        onVoiceIsolationChangedHandler?.invoke(shouldIsolate)
    }
}
