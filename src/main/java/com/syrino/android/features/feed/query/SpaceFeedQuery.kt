/*
 * Describes a space's feed, optionally narrowed to a secondary space. The secondary space is
 * exposed as the tag filter, and the filter object supplies the sort and filter query values. The
 * paginator depends on the chosen sort's pagination strategy, both when the query is created and
 * whenever updateSort changes the sort. The key includes the current user, the space and the
 * secondary space. Cards only count as contextual when no secondary space is set.
 */
package com.syrino.android.features.feed.query

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.constants.FeedPaginationStrategy
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import timber.log.Timber

@StabilityInferred(parameters = 0)
class SpaceFeedQuery private constructor(
    val filter: SpaceFeedFilter,
    paginator: Paginator
) : FeedQuery(paginator)
{

    var spaceId: Long = -1L
        private set

    /**
     * -1 means no secondary space. create stores -1 when it receives null, and createForTopFeedIds
     * never sets it.
     */
    var secondarySpaceId: Long = -1L
        private set

    val includeIntroductionPosts: Boolean = true

    val hasSecondarySpace: Boolean
        get() = secondarySpaceId > -1

    override fun getFeedKey(): String
    {
        return generateFeedKey(spaceId, secondarySpaceId)
    }

    val filterTagIds: LongArray?
        get()
        {
            // Example: with secondarySpaceId 42 the filter is [42]. With -1 there is no tag filter
            // at all.
            return if (!hasSecondarySpace)
            {
                null
            }
            else
            {
                longArrayOf(secondarySpaceId)
            }
        }

    val filterQuerySort: String?
        get() = filter.sortQueryValue

    val filterQueryValues: Array<String>?
        get() = filter.filterQueryValue

    /**
     * Returns whether anything was actually cleared. A filter already at its defaults is left
     * alone and reports false.
     */
    fun clearFiltersAndSorting(): Boolean
    {
        return if (filter.isDefault())
        {
            false
        }
        else
        {
            filter.clearFilters()
            filter.clearCustomSort()
            true
        }
    }

    override fun isCardContextual(card: FeedCard): Boolean
    {
        return if (card is PostCard)
        {
            // A post fits an unfiltered feed of the network itself, or an unfiltered feed of the
            // space that owns the post.
            val isTopSpaceQuery: Boolean =
                spaceId == Network.current().id && !hasSecondarySpace
            val isMatchingSpaceQuery: Boolean =
                spaceId == card.owningSpaceId && !hasSecondarySpace

            return isTopSpaceQuery || isMatchingSpaceQuery
        }
        else if (card is PromptSetCard)
        {
            // Prompt sets only fit the unfiltered network feed, whatever space the query is for.
            val isTopSpaceQuery: Boolean =
                spaceId == Network.current().id && !hasSecondarySpace

            return isTopSpaceQuery
        }
        else false
    }

    fun updateSort(entry: FeedQueryEntryData)
    {
        filter.setSort(entry)
        // A new paginator replaces the old one, so paging restarts under the new sort. POSITION
        // gives position paging, and any other strategy gives page paging.
        val paginator = if (entry.pagination == FeedPaginationStrategy.POSITION)
        {
            PositionPaginator.createDefault()
        }
        else
        {
            PagePaginator.createDefault()
        }

        setPaginator(paginator)
    }

    companion object
    {
        fun create(space: OwnableSpace, secondarySpaceId: Long? = null): SpaceFeedQuery
        {
            // The paginator is chosen from the space's default sort.
            val currentSort: FeedQueryEntryData? = space.feedFeature.feedSorts.find {
                it.id == space.feedFeature.defaultFeedSortId
            }

            if (currentSort == null)
                Timber.e("Default feed sort not found for space: ${space.id}, using default paginator")
            else if (currentSort.pagination == null)
                Timber.e("Pagination strategy null for '${currentSort.id}' in space ${space.id}, using default paginator")

            // If the default sort is missing, or its strategy is null, the comparison is false and
            // page paging is used. This is the fallback the log lines above report.
            val paginator = if (currentSort?.pagination == FeedPaginationStrategy.POSITION)
            {
                PositionPaginator.createDefault()
            }
            else
            {
                PagePaginator.createDefault()
            }

            return SpaceFeedQuery(
                filter = SpaceFeedFilter(space.feedFeature.defaultFeedSortId),
                paginator = paginator
            ).apply {
                spaceId = space.id
                this.secondarySpaceId = secondarySpaceId ?: -1L
            }
        }

        fun generateFeedKey(
            spaceId: Long = Network.current().id,
            secondarySpaceId: Long = -1L
        ): String
        {
            // Example: user 7 viewing space 3 with no secondary space gives "space-feed:7:3:-1".
            return "space-feed:${User.current().id}:$spaceId:$secondarySpaceId"
        }

        fun createForTopFeedIds(space: OwnableSpace) : SpaceFeedQuery
        {
            // Network feeds use a fixed limit of 10 ids. Other spaces use the cap from AppConfig.
            val limit = if (space is Network)
            {
                10
            }
            else
            {
                AppConfig.getLastSeenFeedIdsCap()
            }

            // The page-based paginator starts at page 1 whatever the sort's strategy, and no
            // secondary space is set.
            return SpaceFeedQuery(
                filter = SpaceFeedFilter(
                    space.feedFeature.defaultFeedSortId
                ),
                paginator = PagePaginator(
                    limit
                ).apply {
                    page = 1
                }
            ).apply {
                spaceId = space.id
            }
        }
    }
}
