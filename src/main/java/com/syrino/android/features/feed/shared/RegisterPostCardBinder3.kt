/*
 * Turns MiveRoCard feed cards into MiveRoComposite rows, each created with the host in its model
 * and filled with a card on every bind.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.components.mivero.MiveRoComposite
import com.syrino.android.features.feed.components.mivero.MiveRoCompositeModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for quick posts (tips, questions, introductions): a MiveRoComposite on the host's screen.
 */
class RegisterPostCardBinder3(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, MiveRoComposite> {

    /**
     * Matches MiveRoCard and any subclass of it.
     */
    override fun canBind(data: FeedCard): Boolean = data is MiveRoCard

    override fun createComponent(): MiveRoComposite = MiveRoComposite(MiveRoCompositeModel().apply { feedHost = this@RegisterPostCardBinder3.feedHost })

    /**
     * Expects a MiveRoCard, as canBind checked; the card goes in first, then the host again, and
     * markDirty last flags the model as changed.
     */
    override fun populateComponent(component: MiveRoComposite, data: FeedCard) {
        component.model.setCardModelAsPostCard(data as MiveRoCard)
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: MiveRoCard"
}
