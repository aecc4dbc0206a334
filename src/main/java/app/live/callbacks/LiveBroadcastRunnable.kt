package app.live.callbacks

import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil

/**
 * Work the live broadcast screen posts to run after the current frame, once the views have taken
 * the camera's new state; [kind] selects it.
 */
class LiveBroadcastRunnable(
    private val fragment: LiveBroadcastFragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // The meeting started: the stage lays out again and the controls follow the camera.
            0 -> {
                fragment.resetLayout()
                fragment.updateCameraControls()
            }
            // Backstage with the saved camera device: the preview runs only when the saved
            // preview setting (on when never saved) allows it, and the local tile shows that.
            else -> {
                val cameraOn = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveCameraPreviewEnabledKey(), true)
                if (cameraOn) fragment.cameraCaptureSource.start() else fragment.cameraCaptureSource.stop()
                fragment.speakerAdapter?.let {
                    it.localSpeakerView?.setCameraEnabled(cameraOn)
                    it.notifyDataSetChanged()
                }
                fragment.updateCameraControls()
            }
        }
    }
}
