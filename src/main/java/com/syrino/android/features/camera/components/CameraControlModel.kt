package com.syrino.android.features.camera.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [CameraControlComponent]: whether the gallery picker and the camera flip buttons are
 * offered, and the shutter's state (0 to 2 idle states, 3 while a capture is being processed).
 */
class CameraControlModel : BaseComponentModel<CameraControlModel>() {
    val showPicker: Boolean
        get() = _showPicker

    private var _showPicker: Boolean = true

    val showFlip: Boolean
        get() = _showFlip

    private var _showFlip: Boolean = true

    val shutterState: Int
        get() = _shutterState

    private var _shutterState: Int = SHUTTER_READY

    fun setShowPicker(show: Boolean): CameraControlModel {
        _showPicker = show
        return this
    }

    fun setShowFlip(show: Boolean): CameraControlModel {
        _showFlip = show
        return this
    }

    fun setShutterState(state: Int): CameraControlModel {
        _shutterState = state
        return this
    }

    companion object {
        const val SHUTTER_READY = 0
        const val SHUTTER_PROCESSING = 3
    }
}
