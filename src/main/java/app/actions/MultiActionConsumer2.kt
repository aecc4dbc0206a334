package app.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Error handler of a background update the user does not wait for (kind 6: marking a space's
 * table of contents as seen): the failure is only logged.
 */
class MultiActionConsumer2(val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.w("Failed to mark the table of contents as seen: ${error.message}")
    }
}
