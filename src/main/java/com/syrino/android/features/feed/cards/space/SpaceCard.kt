/*
 * Wraps a feed entry in a card and picks which card class to build from the runtime type of its
 * space. create sends a SolmeBex that is not its EMPTY instance to MemberCard or NonMemberCard by
 * its isMember flag, and every other space gets a plain SpaceCard through empty. space is read
 * from feedData on every access, so the card keeps no copy of its own. toString lists the feed id,
 * the space name and the concrete class name.
 */
package com.syrino.android.features.feed.cards.space

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.FeedData
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.models.FeedCard

open class SpaceCard(feedData: FeedData) : FeedCard(feedData)
{
    //region PROPERTIES
    val space: Space get() = feedData.space
    //endregion

    //region OVERRIDES
    override fun toString(): String = String.toFancyString(
        linkedMapOf(
            "Feed ID" to feedData.id,
            "Space Name" to space.name,
            "Class Type" to javaClass.simpleName
        )
    )
    //endregion

    //region CLASS
    companion object
    {
        // The default argument builds a new FeedData, and JvmOverloads gives Java callers both a
        // no-argument and a one-argument version.
        @JvmStatic
        @JvmOverloads
        fun empty(feedData: FeedData = FeedData()): SpaceCard
        {
            return SpaceCard(feedData)
        }

        // Flex spaces split by membership. Networks, live spaces, segments, every listed EMPTY
        // instance and any other space get a plain card.
        @JvmStatic
        fun create(feedData: FeedData): SpaceCard
        {
            // Branches are tried in order, so the type checks run before the equality checks
            // against the listed EMPTY instances.
            return when (val space = feedData.space)
            {
                is SolmeBex -> {
                    // EMPTY is checked before isMember, so the SolmeBex placeholder gets a plain
                    // card rather than a member or non-member card.
                    if (space == SolmeBex.EMPTY) {
                        empty(feedData)
                    } else if (space.isMember) {
                        MemberCard(feedData)
                    } else {
                        NonMemberCard(feedData)
                    }
                }

                is Network,
                is LiveSpace,
                is Segment -> empty(feedData)

                Network.EMPTY,
                SolmeBex.EMPTY,
                LiveSpace.EMPTY,
                Space.EMPTY,
                NonOwnableSpace.EMPTY,
                OwnableSpace.EMPTY -> empty(feedData)

                else -> empty(feedData)
            }
        }
    }
    //endregion
}
