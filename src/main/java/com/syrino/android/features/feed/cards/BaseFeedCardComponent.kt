package com.syrino.android.features.feed.cards

import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A feed card: a composite component built from smaller components around one FeedCard.
 */
abstract class BaseFeedCardComponent<
        C : BaseFeedCardComponent<C, M, FC>,
        M : BaseCardModel<M, FC>,
        FC : FeedCard>(
    model: M
) : BaseCompositeComponent<C, M>(model)
