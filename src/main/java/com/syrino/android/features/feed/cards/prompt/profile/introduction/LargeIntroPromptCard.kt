/*
 * Supplies the large introduction prompt card: a fixed icon and two titled actions for its
 * incomplete state, plus a view chosen from the card's current state. The base large card supplies
 * currentState. getComponentForState reads it, builds one of three prompt views, attaches that
 * view to the given parent and fills it from this card. Whichever view is shown therefore draws on
 * the values this card overrides.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import android.view.ViewGroup

import app.clicks.ClickAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import views.attachComponent

class LargeIntroPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {

    /**
     * Drawable shown as the icon while the prompt is incomplete.
     */
    override val incompleteIconResId = R.drawable.ic_prompt_card_intro
    // Opens the introduction screen on this prompt (ClickAction kind 8).
    override val incompletePrimaryAction = ActionWithTitle(
        R.string.introduce_yourself,
        ClickAction(this, 8)
    )
    override val incompleteSecondaryAction = ActionWithTitle(
        R.string.skip_intro_to_home,
        MNAction { }
    )

    /**
     * The view is picked from currentState: 2 builds the transition view, 3 the complete view, and
     * any other value, such as 0 or 1, falls through to the incomplete view.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        return when (currentState) {
            // Each branch attaches the new component to parent before populating it, and apply
            // returns the ViewComponent itself as the result.
            2 -> ViewComponent(LargeTransitionPromptView(parent.context))
                    .apply { parent.attachComponent(this).populateFromPrompt(this@LargeIntroPromptCard) }
            3 -> ViewComponent(LargeCompletePromptView(parent.context))
                    .apply { parent.attachComponent(this).populateFromPrompt(this@LargeIntroPromptCard) }
            else -> ViewComponent(LargeIncompletePromptView(parent.context))
                    .apply { parent.attachComponent(this).populateFromPrompt(this@LargeIntroPromptCard) }
        }
    }
}
