package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Error handler of opening the content a gift was given on (kind 0: a post, kind 1: a comment):
 * the failure is logged and handed to [onError].
 */
class LoggingErrorConsumer(val onError: (Any?) -> Any?, val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (kind) {
            0 -> Timber.w("Failed to open the post: ${error.message}")
            else -> Timber.w("Failed to open the comment: ${error.message}")
        }
        onError(error)
    }
}
