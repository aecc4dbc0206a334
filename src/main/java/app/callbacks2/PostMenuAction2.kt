/*
 * Packs three no-argument actions into one class, chosen by kind. The secondary constructors set
 * kind 0, 1 or 2, and only the order of their parameters tells the two PostCard forms apart. Kinds
 * 0 and 1 use a PostCard, a feed index and a MoreMenuResult consumer, while any other kind runs a
 * regex search and returns its result.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class PostMenuAction2 (@JvmField val data: Serializable, @JvmField val index: Int, @JvmField val target: Any?, @JvmField val kind: Int): () -> Any? {
    constructor(data: PostCard, index: Int, target: MNConsumer<MoreMenuResult>) : this(data, index, target, 0)
    /**
     * Takes the same parameter types as the constructor above in a different order. This order
     * selects the new-comment action instead of the more menu.
     */
    constructor(index: Int, target: MNConsumer<MoreMenuResult>, data: PostCard) : this(data, index, target, 1)
    /**
     * Here index holds the search start and target holds the input text.
     */
    constructor(regex: Regex, input: CharSequence, startIndex: Int) : this(regex, startIndex, input, 2)

    override fun invoke(): Any? {
        when(kind) {
            0 -> {
                val card = data as PostCard
                val consumer = target as MNConsumer<MoreMenuResult>
                Timber.d("More Selected")
                DialogUtil.showAdditionalMoreMenu(card, this.index, consumer);
                return Unit
            }
            1 -> {
                val consumer = target as MNConsumer<MoreMenuResult>
                val card = data as PostCard
                Timber.d("(New) Comment Selected")
                // In detail mode the comment request goes back to the consumer as POST_COMMENT.
                // Otherwise navigation opens the post with a new comment started.
                if (FeedContext.isDetailMode(this.index)) {
                    MNCallback.safeInvoke(
                        consumer,
                        MoreMenuResult.create(MoreMenuAction.POST_COMMENT)
                    )
                } else {
                    PostNavigationBuilder().withPostCard(card).withStartNewComment().go()
                }
                return Unit
            }
            else -> {
                // Finds the first match of the regex in the input, starting at the stored index.
                val regex = data as Regex
                val input = target as CharSequence
                // Returns the first MatchResult at or after index, or null if there is none.
                // Regex.find throws IndexOutOfBoundsException when index is below 0 or above the
                // input length.
                return regex.find(input, this.index)
            }
        }
    }
}
