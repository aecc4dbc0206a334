package com.syrino.android.features.feed.cards.prompt.profile

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel

/**
 * Model of the horizontal list of profile prompts in the feed. parentRecycler is the feed's own
 * list, which must not take over while the user swipes through the prompts.
 */
class ProfilePromptSetContainerModel : BasePromptCardModel<ProfilePromptSetContainerModel, ProfilePromptSetCard>() {

    var parentRecycler: RecyclerView? = null
}
