/*
 * Feed card that holds a set of prompts. It gives access by position, lets prompts be removed, and
 * has a factory that picks a subclass by the first prompt's type.
 */
package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.PromptSetData
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCard
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelCard
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.features.feed.models.FeedCard

open class PromptSetCard(feedData: FeedData) : FeedCard(feedData) {
  /**
   * Taken once at construction; promptSet and prompts are read from feedData each time.
   */
  val firstPrompt: PromptData = feedData.firstPrompt
  val promptSet: PromptSetData get() = feedData.promptSet
  val promptSetSize: Int get() = prompts.size
  val prompts: List<PromptData> get() = promptSet.prompts

  fun hasMultiplePrompts() = promptSet.isNotEmpty() && prompts.isNotEmpty()
  fun hasSinglePrompt() = promptSetSize == 1

  /**
   * Any index outside the list, or a card without multiple prompts, gives an empty PromptData
   * instead of throwing; for example, position 3 with two prompts.
   */
  fun getPromptAt(position: Int): PromptData {
    if (hasMultiplePrompts() && promptSetSize != 0) {
      return when (position) {
        in prompts.indices -> prompts[position]
        else -> PromptData()
      }
    }
    return PromptData()
  }

  /**
   * The live prompt list must be mutable. Every prompt with a matching id is removed, and the
   * result is true if at least one went.
   */
  fun removePrompt(promptId: String): Boolean =
    (prompts as MutableList<PromptData>).removeAll { it.id == promptId }

  companion object {
    fun create(feedData: FeedData): PromptSetCard {
      // An unknown type gives a plain PromptSetCard over the same data.
      return when (feedData.firstPrompt.type) {
        "profile_builder" -> ProfilePromptSetCard(feedData)
        "advertisement" -> AdvertisementCard(feedData)
        "discovery" -> DiscoveryCard(feedData)
        "suggested_members" -> PelnoRelCard(feedData)
        else -> empty(feedData)
      }
    }

    fun empty(feedData: FeedData = FeedData()): PromptSetCard = PromptSetCard(feedData)
  }
}
