package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.models.PostCard
import timber.log.Timber
import java.io.Serializable

/**
 * Error handler of a post reaction request: kind 0 a removal, kind 1 an addition; [first] is the
 * base emoji and [second] the emoji for both. The failure is logged and [onDone] runs, as it
 * does on success.
 */
class CallbackAction(
    val kind: Int,
    val card: PostCard,
    val first: String,
    val second: String,
    val onDone: (() -> Unit)?,
    val reacted: Boolean
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (kind) {
            0 -> Timber.w("Failed to remove reaction $second from post ${card.postId}: ${error.message}")
            else -> Timber.w("Failed to add reaction $second to post ${card.postId}: ${error.message}")
        }
        onDone?.invoke()
    }
}
