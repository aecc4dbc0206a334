package com.syrino.android.features.feed.cards.space.nonmember

import com.syrino.android.features.feed.cards.space.SpaceCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the promo card for a flex space the user has not joined: the card, and what a tap does.
 */
class NonSpaceMemberCardModel : BaseComponentModel<NonSpaceMemberCardModel>() {

    var cardModel: SpaceCard = SpaceCard.empty()

    var onClick: () -> Unit = {}
}
