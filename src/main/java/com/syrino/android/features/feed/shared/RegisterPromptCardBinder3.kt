/*
 * Turns DiscoveryCard feed cards into DiscoveryCardPromptComponent rows; each component is created
 * with the host in its model and filled with a card by populateComponent.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for discovery prompts: a DiscoveryCardPromptComponent on the host's screen.
 */
class RegisterPromptCardBinder3(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, DiscoveryCardPromptComponent> {

    /**
     * An is check, so a subclass of DiscoveryCard would also match.
     */
    override fun canBind(data: FeedCard): Boolean = data is DiscoveryCard

    override fun createComponent(): DiscoveryCardPromptComponent = DiscoveryCardPromptComponent(DiscoveryCardPromptModel().apply { feedHost = this@RegisterPromptCardBinder3.feedHost })

    /**
     * cardModel takes the card directly; feedHost is set again so the model holds this binder's
     * host after each bind, and markDirty comes last.
     */
    override fun populateComponent(component: DiscoveryCardPromptComponent, data: FeedCard) {
        component.model.cardModel = data as DiscoveryCard
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: DiscoveryCard"
}
