package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Runs a Kotlin callback as an MNAction, for handlers that take MNAction (the about popup's
 * success, a branding refresh, the email verification screen's success).
 */
class BrandingRefreshCallback(val callback: () -> Unit, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        callback()
    }
}
