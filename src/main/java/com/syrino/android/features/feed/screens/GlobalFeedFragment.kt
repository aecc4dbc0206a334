/*
 * The home tab's feed: its query and its primary space are both read from Network.current(), and
 * the list gets a floating create button added over it. The button starts hidden, and the two
 * consumers given to the tag request decide its visibility once that request answers. The title
 * bar shows the network's name.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import components.ComposeLambda
import components.TagVisibilityConsumer

/**
 * The network's main feed (the home tab), titled with the network's name.
 */
class GlobalFeedFragment : BaseFeedFragment(), SpaceContext {

    override val primarySpaceContext: OwnableSpace
        get() = Network.current()

    /**
     * Replaces the base screen's 0, so the feed's cards know they are on the main feed.
     */
    override val hostContext: Int
        get() = FeedContext.MAIN_FEED

    /**
     * Built once, during component setup, from whichever network is current at that moment.
     */
    override fun onCreateFeedQuery(): FeedQuery = SpaceFeedQuery.create(Network.current())

    /** The create button shows once the member has spaces to create in; it opens the create sheet. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val createButton = FloatingActionButtonComponent(FloatingActionButtonModel().setIconId(R.drawable.ic_fab_plus))
        (view as ViewGroup).addView(createButton.createView(layoutInflater, view))
        // gone() hides the button until the tag request answers.
        createButton.model.setOnClickHandler { ComposeLambda(0).invoke(it) }.gone()
        NetworkPresenter.getTags(this, true, "", 1, 1, TagVisibilityConsumer(createButton.model, 0), TagVisibilityConsumer(createButton.model, 1))
    }

    override fun onRefreshTitleComponent() {
        super.onRefreshTitleComponent()
        // Runs after the base sets the left item, and again on each branding refresh, so a renamed
        // network shows.
        hostTitle.setTitle(Network.current().name).markDirty()
    }

    companion object {
        @JvmStatic
        fun create(): GlobalFeedFragment = GlobalFeedFragment()
    }
}
