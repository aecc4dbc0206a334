/*
 * Card model for post composites. It stores its card as a PostCard and casts it to PC when read,
 * so subclasses can pick a narrower card type.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.models.PostCard

open class PostCardCompositeModel<M : PostCardCompositeModel<M, PC>, PC : PostCard>: BaseCardModel<M, PC>() {
    //region FIELDS
    @Suppress("UNCHECKED_CAST")
    override var cardModel: PC
        get() = card as PC
        set(value) { card = value }

    /**
     * Starts as PostCard.empty(), so reading cardModel before any set returns the empty card.
     */
    private var card: PostCard = PostCard.empty()
    //endregion

    //region ACTIONS
    var onCommentClick: () -> Unit = {}
    //endregion

    //region FLUID SETTERS
    @Suppress("UNCHECKED_CAST")
    fun setCardModelAsPostCard(model: PostCard) {
        // Because of type erasure this cast is unchecked, so a card of the wrong type only fails
        // later, when it is used as PC.
        cardModel = model as PC
    }
    //endregion
}
