package app.feed.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import java.io.Serializable

/**
 * Success handler of a post request made from its card: kind 0 a deletion, kind 1 the removal of
 * a saved post, kind 2 saving it. The current user's saved posts are brought in line with the
 * server before the card redraws and [onSuccess] runs.
 */
class PostActionCallback(
    val card: PostCard,
    val onSuccess: MNAction,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> Unit
            1 -> {
                User.current().data.savedPostIds.remove(card.postId)
                card.notifyChange()
            }
            else -> {
                val saved = User.current().data.savedPostIds
                if (!saved.contains(card.postId)) saved.add(card.postId)
                card.notifyChange()
            }
        }
        onSuccess.run()
    }
}
