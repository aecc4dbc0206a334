/*
 * Keeps one IndividualProfilePromptCard per prompt of the prompt set, rebuilt on each feed data
 * update, and drops single cards on request, reporting the removed position through
 * onPromptRemoved.
 */
package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard

/**
 * Prompt set card that holds an [IndividualProfilePromptCard] for each prompt of its prompt set.
 */
class ProfilePromptSetCard(feedData: FeedData) : PromptSetCard(feedData) {
  val promptCards: MutableList<IndividualProfilePromptCard> = mutableListOf()
  var onPromptRemoved: MNConsumer<Int>? = null

  override fun onFeedDataUpdated() {
    super.onFeedDataUpdated()
    promptCards.clear()
    // Clearing first keeps the list in the same order as promptSet.prompts; an empty prompt set
    // leaves it empty.
    promptCards += promptSet.prompts.map { IndividualProfilePromptCard.create(it, this) }
  }

  fun dynamicRemovePrompt(prompt: IndividualProfilePromptCard) {
    // Matches by promptId, so another instance for the same prompt is found; without a match
    // nothing is removed and no callback fires.
    val index = promptCards.indexOfFirst { it.promptId == prompt.promptId }
    if (index > -1) {
      promptCards.removeAt(index)
      onPromptRemoved?.accept(index)
    }
  }
}
