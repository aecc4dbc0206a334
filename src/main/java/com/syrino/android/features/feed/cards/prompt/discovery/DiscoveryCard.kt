package com.syrino.android.features.feed.cards.prompt.discovery

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

/**
 * A prompt set that invites the member to discover spaces, people or posts, shown as a carousel.
 */
class DiscoveryCard(feedData: FeedData) : PromptSetCard(feedData)
