package failures

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/**
 * Receives the failure to record that a table of contents was seen (kind 5). Nothing on screen
 * depends on it, so it is only logged.
 */
class FailureSwitchHandler(@JvmField val kind: Int) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        when (kind) {
            5 -> Timber.e("Failed to mark the table of contents as seen: " + error.message)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
