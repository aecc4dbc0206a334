package com.syrino.android.features.feed.cards.space.member

import com.syrino.android.features.feed.cards.space.SpaceCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the card showing a space the user belongs to: the card, and what a tap does.
 */
class SpaceMemberCardModel : BaseComponentModel<SpaceMemberCardModel>() {

    var cardModel: SpaceCard = SpaceCard.empty()

    var onClick: () -> Unit = {}
}
