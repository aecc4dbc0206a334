/*
 * Base model for prompt cards that exposes which prompt is showing, taken from the card.
 */
package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.BaseCardModel

open class BasePromptCardModel<M : BasePromptCardModel<M, PC>, PC : PromptSetCard> : BaseCardModel<M, PC>() {

  val currentPrompt: PromptData
    get() = when {
      cardModel.hasSinglePrompt() -> cardModel.firstPrompt
      // The index is pinned at 0, so the first prompt is returned.
      cardModel.hasMultiplePrompts() -> with(cardModel.promptSet.prompts) { get(0.coerceIn(0, size)) }
      else -> PromptData()
    }

  /**
   * Returns this same model cast to M, for chaining.
   */
  @Suppress("UNCHECKED_CAST")
  fun clearPromptSetIndex(): M = this as M
}
