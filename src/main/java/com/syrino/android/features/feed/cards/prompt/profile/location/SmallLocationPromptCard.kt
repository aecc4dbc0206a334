/*
 * Supplies the small location prompt card, choosing between a complete and an incomplete view from
 * the inherited currentState and filling the chosen view from this card. It mirrors the small
 * introduction card, except that the incomplete title click uses a plain MNAction instead of a
 * ClickAction.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import android.view.ViewGroup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import views.attachComponent

class SmallLocationPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {

    override val incompleteTitleClickListener: MNAction = MNAction { }

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // Only state 3 maps to the complete view; 2, 0 and any other value fall through to the
        // incomplete view.
        return if (currentState == 3) {
            ViewComponent(SmallCompletePromptView(parent.context)).apply {
                parent.attachComponent(this).populateFromPrompt(this@SmallLocationPromptCard)
            }
        } else {
            ViewComponent(SmallIncompletePromptView(parent.context)).apply {
                parent.attachComponent(this).populateFromPrompt(this@SmallLocationPromptCard)
            }
        }
    }
}
