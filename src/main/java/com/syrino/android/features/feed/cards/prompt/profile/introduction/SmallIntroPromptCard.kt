/*
 * Supplies the small introduction prompt card, which has only two layouts: a complete view and an
 * incomplete one. getComponentForState picks between them from the inherited currentState,
 * attaches the chosen component to the parent and fills it from this card. The title click on the
 * incomplete view uses the ClickAction declared below.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import android.view.ViewGroup
import app.clicks.ClickAction

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import views.attachComponent

class SmallIntroPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {

    // Opens the introduction screen on this prompt (ClickAction kind 9).
    override val incompleteTitleClickListener: MNAction = ClickAction(this, 9)

    /**
     * Only currentState 3 gives the complete view; every other value, including 2, which the large
     * card renders as a transition, shows the incomplete view.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        return if (currentState == 3) {
            ViewComponent(SmallCompletePromptView(parent.context)).apply {
                parent.attachComponent(this).populateFromPrompt(this@SmallIntroPromptCard)
            }
        } else {
            ViewComponent(SmallIncompletePromptView(parent.context)).apply {
                parent.attachComponent(this).populateFromPrompt(this@SmallIntroPromptCard)
            }
        }
    }
}
