/*
 * Supplies the small segment prompt card with a title click action and chooses its view from
 * currentState. Only the complete state gets the small complete view. Every other value, including
 * transition state 2, falls back to the small incomplete view, which sets this card apart from the
 * small notification card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.app.callbacks.MNAction
import android.view.ViewGroup
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import valvoto.SegmentActionRunner
import views.attachComponent

class SmallSegmentPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {

    /**
     * The title action is a runner built with argument 0 and, unlike the notification card's, is
     * given no reference to this card.
     */
    override val incompleteTitleClickListener: MNAction = SegmentActionRunner(0)
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // Only state 3 (complete) shows the complete view
        return when (currentState) {
            3 -> {
                val component = ViewComponent(SmallCompletePromptView(parent.context))
                // The new view is attached to the parent before being filled from this card, and
                // the component built here is what the method returns.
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
