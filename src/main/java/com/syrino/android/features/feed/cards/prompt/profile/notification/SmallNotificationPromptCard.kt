/*
 * Supplies the small notification prompt card with its incomplete title text, the click action on
 * that title and its transition consumer, all as overrides of the small individual prompt base.
 * getComponentForState picks a small view from currentState, attaches it to the parent and fills
 * it from this card. Unlike the large card, the small layout has no separate transition view.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.view.ViewGroup
import app.clicks.ClickAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import prompt.notification.SmallNotificationConsumer
import views.attachComponent

class SmallNotificationPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {

    override val incompleteTitleText = MNString.fromStringRes(R.string.prompts_turning_on_notifications_larg)
    /**
     * Tapping the incomplete title runs a click action that holds a reference to this card.
     */
    override val incompleteTitleClickListener = ClickAction(this, 24)
    /**
     * This consumer is created once with the card and reused, like the large notification card's.
     */
    override val transitionAction = SmallNotificationConsumer(this, 0)

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // States 2 (transition) and 3 (complete) both show the complete view
        return when (currentState) {
            // For example, a card in state 2 gets a SmallCompletePromptView, so the finished look
            // appears as soon as the transition begins.
            3, 2 -> {
                val component = ViewComponent(SmallCompletePromptView(parent.context))
                parent.attachComponent(component).populateFromPrompt(this)
                component
            }
            else -> {
                val component = ViewComponent(SmallIncompletePromptView(parent.context))
                parent.attachComponent(component).populateFromPrompt(this)
                component
            }
        }
    }
}
