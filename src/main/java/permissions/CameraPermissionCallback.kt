package permissions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.camera.screens.CameraFragment
import java.io.Serializable

/**
 * Receives the answer to the camera permission request (kind 0): once it is granted the camera
 * opens for the signed-in user; a refusal does nothing.
 */
class CameraPermissionCallback(@JvmField val kind: Int) : MNConsumer<Boolean>, Serializable {

    override fun acceptThrows(granted: Boolean) {
        when (kind) {
            0 -> if (granted) CameraFragment.createForExistingUser(true).show()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
