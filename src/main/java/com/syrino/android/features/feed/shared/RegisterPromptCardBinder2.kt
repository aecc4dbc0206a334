/*
 * Turns AdvertisementCard feed cards into AdvertisementPromptComponent rows; the model holds the
 * host from creation and gets a card on each bind.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for advertisements: a AdvertisementPromptComponent on the host's screen.
 */
class RegisterPromptCardBinder2(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, AdvertisementPromptComponent> {

    /**
     * Matches AdvertisementCard and any subclass of it.
     */
    override fun canBind(data: FeedCard): Boolean = data is AdvertisementCard

    override fun createComponent(): AdvertisementPromptComponent = AdvertisementPromptComponent(AdvertisementPromptModel().apply { feedHost = this@RegisterPromptCardBinder2.feedHost })

    /**
     * A card that canBind rejected would make this cast throw ClassCastException; the host is
     * written again after the card, then markDirty flags the model as changed.
     */
    override fun populateComponent(component: AdvertisementPromptComponent, data: FeedCard) {
        component.model.cardModel = data as AdvertisementCard
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: AdvertisementCard"
}
