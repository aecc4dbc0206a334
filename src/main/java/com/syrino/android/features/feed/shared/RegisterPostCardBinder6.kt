/*
 * Turns PollHotColdCard feed cards into PollHotColdComposite rows, built with the host already in
 * the model and given a card on each bind.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.models.PollHotColdCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.components.polls.PollHotColdComposite
import com.syrino.android.features.feed.components.polls.PollHotColdCompositeModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for hot/cold (continuous) polls: a PollHotColdComposite on the host's screen.
 */
class RegisterPostCardBinder6(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, PollHotColdComposite> {

    /**
     * Subclasses of PollHotColdCard pass this is check too.
     */
    override fun canBind(data: FeedCard): Boolean = data is PollHotColdCard

    override fun createComponent(): PollHotColdComposite = PollHotColdComposite(PollHotColdCompositeModel().apply { feedHost = this@RegisterPostCardBinder6.feedHost })

    /**
     * Needs a PollHotColdCard, which canBind ensured; after the card and the host are set,
     * markDirty flags the model as changed.
     */
    override fun populateComponent(component: PollHotColdComposite, data: FeedCard) {
        component.model.setCardModelAsPostCard(data as PollHotColdCard)
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: PollHotColdCard"
}
