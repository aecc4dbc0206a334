package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository
import timber.log.Timber
import java.io.Serializable

/**
 * Success handler of a post reaction request: kind 0 a removed reaction, kind 1 an added one;
 * [first] is the base emoji and [second] the emoji for both. The post's counts were already
 * updated; the user's own reactions (which the next tap reads to add or take back) follow the
 * server, then [onDone] runs.
 */
class ActionWrapper(
    val first: String,
    val second: String,
    val onDone: (() -> Unit)?,
    val card: PostCard,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val reaction = CurrentUserEmojiReactionData(first, second).also {
            it.targetableId = card.postId
            it.targetableType = TargetableType.POST
        }
        when (kind) {
            0 -> {
                UserReactionsRepository.removeReaction(reaction, TargetableType.POST)
                Timber.d("Reaction $second removed from post ${card.postId}")
            }
            else -> {
                UserReactionsRepository.addReaction(reaction, TargetableType.POST)
                Timber.d("Reaction $second added to post ${card.postId}")
            }
        }
        onDone?.invoke()
    }
}
