/*
 * Renders NonMemberCard feed cards with the same Compose space card used for members, but with
 * isMember set to false.
 */
package com.syrino.android.features.feed.shared

import app.compose.util.runComposable
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Binder for NonMemberCard - displays space card in non-member state (compose).
 */
class FeedBinderSpaceNonMemberBinder : ComponentBinder<FeedCard, GenericComposeComponentAdapter> {

    /**
     * Only NonMemberCard instances are claimed; MemberCard is matched by the member binder.
     */
    override fun canBind(data: FeedCard): Boolean = data is NonMemberCard

    override fun createComponent(): GenericComposeComponentAdapter = GenericComposeComponentAdapter()

    override fun populateComponent(component: GenericComposeComponentAdapter, data: FeedCard) {
        // The cast throws ClassCastException when the card's space is not a SolmeBex.
        val space = data.feedData.space as SolmeBex
        // The space is read once during populate and captured by the render lambda, so each later
        // render uses that same value.
        component.render = { _, composer, _ ->
            composer.runComposable { SolmeBexCardComponent(space = space, isMember = false) }
        }
    }

    override fun toString(): String = "Feed: Space Non Member"
}
