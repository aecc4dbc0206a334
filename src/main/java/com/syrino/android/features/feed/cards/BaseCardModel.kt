package com.syrino.android.features.feed.cards

import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a feed card component: the card it shows and the screen (feed host) it is shown on.
 */
open class BaseCardModel<M : BaseCardModel<M, C>, C : FeedCard> : BaseComponentModel<M>() {

    /** The card shown; set before the component is populated. */
    open lateinit var cardModel: C

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    /** Cards lay out differently on the post detail screen. */
    val isDetailMode: Boolean
        get() = feedHost.isHostDetailMode
}
