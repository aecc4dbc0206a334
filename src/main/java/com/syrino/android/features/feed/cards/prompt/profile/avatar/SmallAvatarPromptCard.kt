/*
 * Builds the small avatar prompt card, which has only two views. A current state of 3 shows the
 * complete view and any other state shows the incomplete one. Each is wrapped, attached and
 * populated from this card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.avatar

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

/**
 * Small profile prompt card for the avatar prompt.
 */
class SmallAvatarPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {

  override val incompleteTitleClickListener: MNAction = MNAction { }

  /**
   * Branches on getCurrentState(); unlike the large card, state 2 has no view of its own here and
   * falls to the incomplete branch.
   */
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
    return when (getCurrentState()) {
      3 -> {
        val component = ViewComponent(SmallCompletePromptView(parent.context))
        (parent.attachComponent(component) as SmallCompletePromptView)
          .populateFromPrompt(this@SmallAvatarPromptCard)
        component
      }
      else -> {
        // The same wrap, attach, cast and populate order as the complete branch; the component is
        // returned once it is filled.
        val component = ViewComponent(SmallIncompletePromptView(parent.context))
        (parent.attachComponent(component) as SmallIncompletePromptView)
          .populateFromPrompt(this@SmallAvatarPromptCard)
        component
      }
    }
  }
}
