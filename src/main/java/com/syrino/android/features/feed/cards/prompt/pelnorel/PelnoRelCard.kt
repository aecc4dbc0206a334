package com.syrino.android.features.feed.cards.prompt.pelnorel

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

/**
 * The "suggested members" prompt: members the current user may want to meet, from the first
 * prompt of the set.
 */
class PelnoRelCard(feedData: FeedData) : PromptSetCard(feedData) {

    val users: MutableList<MemberData>
        get() = firstPrompt.suggestedMembers
}
