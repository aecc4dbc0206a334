/*
 * Logs a failed post-open command with Timber, choosing the wording by type, then passes the same
 * error on to the callback.
 */
package app.dispatch4

import app.ui.MultiLambda
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/**
 * Logs a failure to open a post and forwards the error to [callback].
 */
class LazyFragmentFactory(
        val callback: MultiLambda,
        val type: Int
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        // Type 0 takes the gift message; every other value, negatives included, takes the comment
        // message.
        when (type) {
            0 -> {
                Timber.e("Could not open post for gift: %s", error.message)
                callback.invoke(error)
            }
            else -> {
                Timber.e("Could not open post for comment: %s", error.message)
                callback.invoke(error)
            }
        }
    }
}
