/*
 * Describes the feed of posts written by one member. Instances are only built through create,
 * which uses a position-based paginator and sets memberId afterwards. The feed key combines the
 * current user's id with the member's id. A card belongs to this feed only when it is a post whose
 * creator is that member.
 */
package com.syrino.android.features.feed.query

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.data.models.User
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard

@StabilityInferred(parameters = 0)
class MemberFeedQuery private constructor(paginator: Paginator) : FeedQuery(paginator)
{
    var memberId: Long = -1L
        private set

    override fun getFeedKey(): String
    {
        return generateFeedKey(memberId)
    }

    override fun isCardContextual(card: FeedCard): Boolean
    {
        return if (card is PostCard )
        {
            // Non-post cards are never contextual here.
            card.creator.id == memberId

        }
        else
        {
            false
        }
    }

    companion object
    {
        fun create(memberId: Long): MemberFeedQuery
        {
            return MemberFeedQuery(PositionPaginator.createDefault()).apply {
                this.memberId = memberId
            }
        }

        // Example: current user 7 viewing member 12 gives "member-feed:7:12". With the default
        // member id, a user's own feed gives "member-feed:7:7".
        fun generateFeedKey(memberId: Long = User.current().id): String
        {
            return "member-feed:${User.current().id}:$memberId"
        }
    }
}
