package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import timber.log.Timber
import java.io.Serializable

/**
 * Success handler of a post reaction request: kind 0 a removed reaction ([first] is the base
 * emoji, [second] the emoji), kind 1 an added one ([first] is the emoji, [second] the base
 * emoji). The post's counts were already updated, so only [onDone] runs.
 */
class ActionWrapper(
    val first: String,
    val second: String,
    val onDone: (() -> Unit)?,
    val card: PostCard,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> Timber.d("Reaction $second removed from post ${card.postId}")
            else -> Timber.d("Reaction $first added to post ${card.postId}")
        }
        onDone?.invoke()
    }
}
