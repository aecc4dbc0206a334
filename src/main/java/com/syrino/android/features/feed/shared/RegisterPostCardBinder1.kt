/*
 * Turns EventCard feed cards into EventComposite rows: canBind picks the cards, createComponent
 * builds a composite whose model already holds the host, and populateComponent loads a card into
 * it.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventCompositeModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for event posts (checked before articles, which they extend): a EventComposite on the host's screen.
 */
class RegisterPostCardBinder1(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, EventComposite> {

    /**
     * An is check, so subclasses of EventCard match too.
     */
    override fun canBind(data: FeedCard): Boolean = data is EventCard

    override fun createComponent(): EventComposite = EventComposite(EventCompositeModel().apply { feedHost = this@RegisterPostCardBinder1.feedHost })

    /**
     * The cast holds only for data that canBind accepted; markDirty runs once the card and the
     * host are both set.
     */
    override fun populateComponent(component: EventComposite, data: FeedCard) {
        component.model.setCardModelAsPostCard(data as EventCard)
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: EventCard"
}
