package app.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import java.io.Serializable

/**
 * Dialog button action chosen by kind. Kind 10 opens the app's system settings page, where
 * denied permissions can be granted.
 */
class IndexedHandler(val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            10 -> AppUtil.launchAppSettings()
            else -> throw IllegalStateException("Unknown IndexedHandler kind $kind")
        }
    }
}
