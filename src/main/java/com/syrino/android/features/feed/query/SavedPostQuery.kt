/*
 * Describes the current user's saved-posts feed, paged with a page-based paginator. It has no
 * parameters, so its key depends only on the current user's id. A card belongs to it while it is a
 * post the current user has saved.
 */
package com.syrino.android.features.feed.query

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard

@StabilityInferred(parameters = 1)
class SavedPostQuery private constructor(paginator: Paginator) : FeedQuery(paginator)
{
    override fun getFeedKey(): String
    {
        return generateFeedKey()
    }

    override fun isCardContextual(card: FeedCard): Boolean
    {
        return if (card is PostCard)
        {
            // This is read at call time, so it follows the user's saved state rather than whatever
            // the card held when it was loaded.
            User.current().hasSavedPost(card.postId)
        }
        else
        {
            false
        }
    }

    companion object
    {
        fun create(): SavedPostQuery
        {
            return SavedPostQuery(PagePaginator.createDefault())
        }

        fun generateFeedKey(): String
        {
            // Example: user 7 gives "saved-posts-feed:7".
            return "saved-posts-feed:${User.current().id}"
        }
    }
}
