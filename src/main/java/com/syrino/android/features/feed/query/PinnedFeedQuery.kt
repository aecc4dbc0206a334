/*
 * Describes a feed of pinned items for one space and one pin type, paged with a page-based
 * paginator. Instances come only from create, which sets spaceId and pinType after construction.
 * The key is built from the current user, the space and the pin type. No card is ever treated as
 * contextual to this feed.
 */
package com.syrino.android.features.feed.query

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.FeedCard

@StabilityInferred(parameters = 0)
class PinnedFeedQuery private constructor(paginator: Paginator) : FeedQuery(paginator)
{
    var spaceId: Long = -1L
        private set
    var pinType: String = String.empty()
        private set

    override fun getFeedKey(): String
    {
        // Different pin types in the same space get different keys, so they are kept as separate
        // feeds.
        return generateFeedKey(spaceId, pinType)
    }

    override fun isCardContextual(card: FeedCard): Boolean
    {
        return false
    }

    companion object
    {
        fun create(
            spaceId: Long,
            pinType: String
        ): PinnedFeedQuery
        {
            return PinnedFeedQuery(PagePaginator.createDefault()).apply {
                this.spaceId = spaceId
                this.pinType = pinType
            }
        }

        fun generateFeedKey(
            spaceId: Long,
            pinType: String
        ): String
        {
            // Example: user 7, space 3 and pin type "top" give "pinned-feed:7:3:top".
            return "pinned-feed:${User.current().id}:$spaceId:$pinType"
        }
    }
}
