/*
 * Routes a failed RSVP to the shared error dialog and does nothing else with it.
 */
package handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Receives a failed RSVP (kind 9) and shows the error.
 */
class RsvpErrorCallback(@JvmField val kind: Int) : MNConsumer<CommandError?>, Serializable {

    override fun acceptThrows(error: CommandError?) {
        // Any kind other than 9 throws IllegalStateException instead of showing a dialog.
        when (kind) {
            9 -> DialogUtil.showError(error)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
