/*
 * Turns PollMultipleChoiceCard feed cards into PollMultipleChoiceComposite rows; a composite
 * starts with the host in its model, and each bind gives it a card.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceCompositeModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for list polls: a PollMultipleChoiceComposite on the host's screen.
 */
class RegisterPostCardBinder5(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, PollMultipleChoiceComposite> {

    /**
     * Any subclass of PollMultipleChoiceCard matches as well.
     */
    override fun canBind(data: FeedCard): Boolean = data is PollMultipleChoiceCard

    override fun createComponent(): PollMultipleChoiceComposite = PollMultipleChoiceComposite(PollMultipleChoiceCompositeModel().apply { feedHost = this@RegisterPostCardBinder5.feedHost })

    /**
     * Only data that canBind accepted gets past the cast; the host is written once more so the
     * model keeps this binder's host, and markDirty comes after both fields are set.
     */
    override fun populateComponent(component: PollMultipleChoiceComposite, data: FeedCard) {
        component.model.setCardModelAsPostCard(data as PollMultipleChoiceCard)
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: PollMultipleChoiceCard"
}
