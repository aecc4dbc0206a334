/*
 * Defines the large bio prompt card. It supplies the bio icon and two titled actions for the
 * unanswered state, and builds the view for the card's current state. Each branch creates a fresh
 * view, wraps it in a ViewComponent, attaches it to the parent and fills it from this card, so the
 * view reflects the card only as it stood at that call.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

import views.attachComponent
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

class LargeBioPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) :
  LargeIndividualPromptCard(prompt, promptSet)
{

  /* region Properties */
  override val incompleteIconResId = R.drawable.ic_bio_large
  /**
   * Writing the bio opens the mini bio screen on this prompt; once saved, the card shows it answered.
   */
  override val incompletePrimaryAction = ActionWithTitle(R.string.bio_prompt_write_your_bio, MNAction { launchPromptFragment(AddMiniBioFragment()) })
  override val incompleteSecondaryAction = ActionWithTitle(R.string.bio_prompt_skip_this, MNAction { })
  /* endregion */


  /* region Component Interface */
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
  {
    // Branches on currentState. A value of 2 selects the transition view and 3 the complete view.
    // Any other value, including ones not listed here, falls back to the incomplete view.
    return when (currentState)
    {
      2 -> ViewComponent(LargeTransitionPromptView(parent.context)).also {
        // The component is attached to parent first, and the attached view is then filled from
        // this card's properties, such as the incomplete icon and actions above.
        parent.attachComponent(it).populateFromPrompt(this)
      }

      3 -> ViewComponent(LargeCompletePromptView(parent.context)).also {
        parent.attachComponent(it).populateFromPrompt(this)
      }

      else -> ViewComponent(LargeIncompletePromptView(parent.context)).also {
        parent.attachComponent(it).populateFromPrompt(this)
      }
    }
  }
  /* endregion */
}
