/*
 * Builds the large avatar prompt card, whose incomplete state offers an add-photo action and a
 * skip action. It chooses its view from the card's current state. Each branch creates a view,
 * wraps it in a ViewComponent, attaches it to the parent and fills it from this card before
 * returning the component.
 */
package com.syrino.android.features.feed.cards.prompt.profile.avatar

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
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import views.attachComponent

/**
 * Large profile prompt card for the avatar prompt.
 */
class LargeAvatarPromptCard(
  promptData: PromptData,
  promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(promptData, promptSet) {

  override val incompleteIconResId: Int = R.drawable.ic_prompt_avatar_incomplete
  /**
   * Opens the avatar chooser for this card's own prompt.
   */
  override val incompletePrimaryAction = ActionWithTitle(R.string.prompt_avatar_add_photo, MNAction {
    showAvatarChooserFor(prompt)
  })

  override val incompleteSecondaryAction = ActionWithTitle(R.string.prompt_skip, MNAction { })

  /**
   * Branches on getCurrentState() rather than the state argument; 2 yields the transition view, 3
   * the complete view, and every other value the incomplete view.
   */
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
    return when (getCurrentState()) {
      2 -> {
        // The view is attached through its ViewComponent and the returned view is cast back to
        // populate it, so the component handed back already shows this card.
        val component = ViewComponent(LargeTransitionPromptView(parent.context))
        (parent.attachComponent(component) as LargeTransitionPromptView)
          .populateFromPrompt(this@LargeAvatarPromptCard)
        component
      }
      3 -> {
        val component = ViewComponent(LargeCompletePromptView(parent.context))
        (parent.attachComponent(component) as LargeCompletePromptView)
          .populateFromPrompt(this@LargeAvatarPromptCard)
        component
      }
      else -> {
        val component = ViewComponent(LargeIncompletePromptView(parent.context))
        (parent.attachComponent(component) as LargeIncompletePromptView)
          .populateFromPrompt(this@LargeAvatarPromptCard)
        component
      }
    }
  }
}
