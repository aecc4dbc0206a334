/*
 * Renders MemberCard feed cards with a Compose space card in member state, taking the space from
 * the card's feed data.
 */
package com.syrino.android.features.feed.shared

import app.compose.util.runComposable
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Binder for MemberCard - displays space card in member state (compose).
 */
class FeedBinderSpaceMemberBinder : ComponentBinder<FeedCard, GenericComposeComponentAdapter> {

    /**
     * Only MemberCard instances are claimed; NonMemberCard is matched by the sibling binder.
     */
    override fun canBind(data: FeedCard): Boolean = data is MemberCard

    override fun createComponent(): GenericComposeComponentAdapter = GenericComposeComponentAdapter()

    override fun populateComponent(component: GenericComposeComponentAdapter, data: FeedCard) {
        // The cast throws ClassCastException when the card's space is not a SolmeBex.
        val space = data.feedData.space as SolmeBex
        // The space is read once during populate and captured by the render lambda, so each later
        // render uses that same value.
        component.render = { _, composer, _ ->
            composer.runComposable { SolmeBexCardComponent(space = space, isMember = true) }
        }
    }

    override fun toString(): String = "Feed: Space Non Member (compose)"
}
