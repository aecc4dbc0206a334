/*
 * Shows advertisement cards in a horizontal recycler inside a feed card. Setup builds the recycler
 * once and wires its scroll start and stop to the feed host's scroll intercept. Each populate
 * either creates the adapter on first use or hands the new card to the existing adapter, then
 * renders the recycler.
 */
package com.syrino.android.features.feed.cards.prompt.advertisement

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

/**
 * The advertisements of a prompt set as a horizontal carousel. While the user drags it, the
 * feed stops taking the touches, so the carousel scrolls instead of the feed.
 */
class AdvertisementPromptComponent(model: AdvertisementPromptModel) :
    BasePromptCardComponent<AdvertisementPromptComponent, AdvertisementPromptModel, AdvertisementCard>(model) {

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * This is null until the first populate. After that it is reused, so later rebinds only update
     * its models.
     */
    private var adapter: AdvertisementCardAdapter? = null

    override fun onRenderLayout() {}

    override fun onSetupComponents() {
        recyclerComponent.createView(layoutInflater)
        recyclerComponent.model.apply {
            // The view must already exist here, because the layout manager takes its context from
            // the recycler's root view.
            layoutManager = LinearLayoutManager(recyclerComponent.rootView.context, LinearLayoutManager.HORIZONTAL, false)
            isSwipeToRefreshEnabled = false
            // Intercept is turned off when dragging starts and back on when scrolling stops, so
            // these two handlers work as a pair.
            onStartScroll = MNConsumer { model.feedHost.toggleHostScrollIntercept(false) }
            onStopScroll = MNAction { model.feedHost.toggleHostScrollIntercept(true) }
        }
        addComponent(recyclerComponent)
    }

    override fun onPopulateView() {
        val card = model.cardModel
        val current = adapter
        if (current == null) {
            adapter = AdvertisementCardAdapter(card).also { recyclerComponent.model.adapter = it }
        } else {
            current.updateModels(card)
        }
        // This runs on both branches, so a new or an updated adapter is drawn.
        recyclerComponent.renderAndPopulate()
    }
}
