package com.syrino.android.features.feed.cards.prompt.pelnorel

import com.syrino.android.data.json.FeedData
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

/**
 * The "suggested members" prompt: members the current user may want to meet, from the first
 * prompt of the set.
 */
class PelnoRelCard(feedData: FeedData) : PromptSetCard(feedData) {

    val users: MutableList<MemberData>
        get() = firstPrompt.suggestedMembers

    /** The prompt carrying the members and the invite texts. */
    val prompt: PromptData
        get() = firstPrompt

    /** Members are suggested across the network, so their titles are read in its context. */
    val contextSpace: OwnableSpace
        get() = Network.current()
}
