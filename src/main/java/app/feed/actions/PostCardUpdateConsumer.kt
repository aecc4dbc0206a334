/*
 * Applies updated PostData from the server to a card. Both modes store the post in the card's feed
 * data and call onFeedDataUpdated. Mode 0 then calls notifyChange, while any other mode removes
 * the card from the feed. onComplete runs after either path.
 */
package app.feed.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import java.io.Serializable

class PostCardUpdateConsumer(
    private val card: PostCard,
    private val onComplete: MNAction,
    private val mode: Int,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {
        val postData = o as PostData
        when(mode) {
            0 -> {
                card.feedData.post = postData
                card.onFeedDataUpdated()
                card.notifyChange()
                onComplete.run()
            }
            else -> {
                card.feedData.post = postData
                card.onFeedDataUpdated()
                Feed.removeCard(card)
                onComplete.run()
            }
        }

    }
}
