/*
 * Turns PelnoRelCard feed cards into PelnoRelComponent rows, with the host put into the model when
 * built and a card given on each bind.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponentModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for suggested members: a PelnoRelComponent on the host's screen.
 */
class RegisterPromptCardBinder4(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, PelnoRelComponent> {

    /**
     * Subclasses of PelnoRelCard pass this check too.
     */
    override fun canBind(data: FeedCard): Boolean = data is PelnoRelCard

    override fun createComponent(): PelnoRelComponent = PelnoRelComponent(PelnoRelComponentModel().apply { feedHost = this@RegisterPromptCardBinder4.feedHost })

    /**
     * Relies on canBind having accepted data for the cast; after the card and the host are set,
     * markDirty flags the model as changed.
     */
    override fun populateComponent(component: PelnoRelComponent, data: FeedCard) {
        component.model.cardModel = data as PelnoRelCard
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: PelnoRelCard"
}
