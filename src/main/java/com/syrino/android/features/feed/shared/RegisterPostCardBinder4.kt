/*
 * Turns PollPercentageCard feed cards into PollPercentageComposite rows: the composite's model
 * gets the host when built and a card each time populateComponent runs.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.models.PollPercentageCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.components.polls.PollPercentageComposite
import com.syrino.android.features.feed.components.polls.PollPercentageCompositeModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for percentage polls: a PollPercentageComposite on the host's screen.
 */
class RegisterPostCardBinder4(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, PollPercentageComposite> {

    /**
     * An is check, so a subclass of PollPercentageCard would match too.
     */
    override fun canBind(data: FeedCard): Boolean = data is PollPercentageCard

    override fun createComponent(): PollPercentageComposite = PollPercentageComposite(PollPercentageCompositeModel().apply { feedHost = this@RegisterPostCardBinder4.feedHost })

    /**
     * A card that canBind rejected makes the cast throw ClassCastException; feedHost is set again,
     * then markDirty flags the changed model.
     */
    override fun populateComponent(component: PollPercentageComposite, data: FeedCard) {
        component.model.setCardModelAsPostCard(data as PollPercentageCard)
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: PollPercentageCard"
}
