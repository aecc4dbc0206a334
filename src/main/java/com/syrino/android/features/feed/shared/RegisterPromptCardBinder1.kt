/*
 * Turns ProfilePromptSetCard feed cards into ProfilePromptSetContainerComponent rows: the
 * component is built with the host in its model, and populateComponent hands it a card.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Feed binder for profile prompts (a carousel of prompts to complete the profile): a ProfilePromptSetContainerComponent on the host's screen.
 */
class RegisterPromptCardBinder1(private val feedHost: FeedScreenHost) : ComponentBinder<FeedCard, ProfilePromptSetContainerComponent> {

    /**
     * An is check, so subclasses of ProfilePromptSetCard match too.
     */
    override fun canBind(data: FeedCard): Boolean = data is ProfilePromptSetCard

    override fun createComponent(): ProfilePromptSetContainerComponent = ProfilePromptSetContainerComponent(ProfilePromptSetContainerModel().apply { feedHost = this@RegisterPromptCardBinder1.feedHost })

    /**
     * Unlike the post-card binders, the card is assigned straight to cardModel; the cast needs
     * data that canBind accepted, and markDirty runs once the card and the host are both in place.
     */
    override fun populateComponent(component: ProfilePromptSetContainerComponent, data: FeedCard) {
        component.model.cardModel = data as ProfilePromptSetCard
        component.model.feedHost = feedHost
        component.model.markDirty()
    }

    override fun toString(): String = "Feed: ProfilePromptSetCard"
}
