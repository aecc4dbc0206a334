/*
 * Defines the small bio prompt card, which has only two looks: the complete view when currentState
 * is 3 and the incomplete view otherwise. Any other state, 2 included, therefore shows the
 * incomplete view. Tapping the incomplete view runs incompleteTitleClickListener, which is set
 * here to a ClickAction bound to this card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

import app.clicks.ClickAction
import views.attachComponent
import android.view.ViewGroup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

class SmallBioPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet)
{

  /* region Component Interface */
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
  {
    return when (currentState)
    {
      // The complete view handles both the settled case and the card's isTransitionState case, and
      // shows a progress bar in the latter.
      3 -> ViewComponent(SmallCompletePromptView(parent.context)).also {
        parent.attachComponent(it).populateFromPrompt(this)
      }

      else -> ViewComponent(SmallIncompletePromptView(parent.context)).also {
        parent.attachComponent(it).populateFromPrompt(this)
      }
    }
  }
  /* endregion */

  /* region Interface */
  // Opens the mini bio screen on this prompt (ClickAction kind 3).
  override val incompleteTitleClickListener: MNAction = ClickAction(this, 3)
  /* endregion */
}
