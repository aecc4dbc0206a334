package handlers

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import timber.log.Timber

/**
 * Told that the installation now carries the new push token (kind 14); the token itself was
 * already stored, so this only records the success.
 */
class SwitchHandler(@JvmField val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            14 -> Timber.d("Updated the installation with the FCM registration token")
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
