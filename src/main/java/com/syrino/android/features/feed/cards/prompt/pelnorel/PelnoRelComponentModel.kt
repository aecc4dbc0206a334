package com.syrino.android.features.feed.cards.prompt.pelnorel

import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel

/**
 * Model of the suggested-members card: eleven avatar slots; with more members than that, the
 * last slot becomes a "N+" overlay that opens the whole list.
 */
class PelnoRelComponentModel : BasePromptCardModel<PelnoRelComponentModel, PelnoRelCard>() {

    /** Members shown as avatars when the last slot is taken by the overlay. */
    fun getMaxShownMembers(): Int = AVATAR_SLOTS - 1

    fun shouldShowMoreMembers(): Boolean = cardModel.users.size > AVATAR_SLOTS

    companion object {
        const val AVATAR_SLOTS = 11
    }
}
