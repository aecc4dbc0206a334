package com.syrino.android.features.feed.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery

/**
 * The network's main feed (the home tab), titled with the network's name.
 */
class GlobalFeedFragment : BaseFeedFragment(), SpaceContext {

    override val primarySpaceContext: OwnableSpace
        get() = Network.current()

    override val hostContext: Int
        get() = FeedContext.MAIN_FEED

    override fun onCreateFeedQuery(): FeedQuery = SpaceFeedQuery.create(Network.current())

    override fun onRefreshTitleComponent() {
        super.onRefreshTitleComponent()
        hostTitle.setTitle(Network.current().name).markDirty()
    }

    companion object {
        @JvmStatic
        fun create(): GlobalFeedFragment = GlobalFeedFragment()
    }
}
