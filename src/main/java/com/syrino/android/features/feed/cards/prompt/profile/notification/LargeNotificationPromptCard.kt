/*
 * Supplies the large notification prompt card with its incomplete-state title, subtitle, icon and
 * two buttons, plus the consumer used in the transition state, all as overrides of the large
 * individual prompt base. When a view is needed, getComponentForState builds one of three large
 * prompt views from the card's currentState, attaches it to the given parent and fills it from
 * this card. The overridden values reach the screen through populateFromPrompt, which reads them
 * back from the card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.view.ViewGroup
import buttons.PromptButtonAction
import app.clicks.ClickAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import prompt.notification.LargeNotificationConsumer
import views.attachComponent

class LargeNotificationPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {

    override val incompleteTitle = MNString.fromStringRes(R.string.prompts_turning_on_notifications_larg)
    override val incompleteSubtitle = MNString.fromStringRes(R.string.prompts_turning_on_notifications_larg_sub)
    override val incompleteIconResId = R.drawable.ic_device_notifications_active
    /**
     * The primary button pairs the turn-on-notifications label with a click action that holds a
     * reference to this card.
     */
    override val incompletePrimaryAction = ActionWithTitle(
            R.string.turn_on_notifications,
            ClickAction(this, 23)
    )
    /**
     * The secondary button uses a prompt button action that, unlike the primary one, is given no
     * card reference.
     */
    override val incompleteSecondaryAction = ActionWithTitle(
            R.string.profile_prompt_mainbutton_phone_settings,
            PromptButtonAction(27)
    )
    /**
     * A plain initialized property, so one consumer is built when the card is constructed and that
     * same instance serves every transition.
     */
    override val transitionAction = LargeNotificationConsumer(this, 0)

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // State 3 is complete, state 2 is transition, anything else is incomplete
        return when (currentState) {
            3 -> {
                val component = ViewComponent(LargeCompletePromptView(parent.context))
                // Attaching comes before populating, so the view is already inside the parent when
                // its content is filled. The component built here, not the value attachComponent
                // returns, is what the method hands back.
                parent.attachComponent(component).populateFromPrompt(this)
                component
            }
            2 -> {
                val component = ViewComponent(LargeTransitionPromptView(parent.context))
                parent.attachComponent(component).populateFromPrompt(this)
                component
            }
            else -> {
                val component = ViewComponent(LargeIncompletePromptView(parent.context))
                parent.attachComponent(component).populateFromPrompt(this)
                component
            }
        }

    }
}
