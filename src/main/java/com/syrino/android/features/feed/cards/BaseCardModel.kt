package com.syrino.android.features.feed.cards

import com.syrino.android.app.models.dimensions.MNDimen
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

    /** How tall the card is drawn; cards with a fixed height override it. */
    open var height: MNDimen = MNDimen.WRAP_CONTENT

    /** The least height the card is drawn with; cards with a minimum override it. */
    open var minimumHeight: MNDimen = MNDimen.ZERO

    /** Cards lay out differently on the post detail screen. */
    val isDetailMode: Boolean
        get() = feedHost.isHostDetailMode
}
