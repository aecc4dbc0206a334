package com.syrino.android.features.feed.components.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an event's information block: the event card, and whether it is shown in full (post
 * detail) or as the compact feed row.
 */
class EventInfoModel : BaseComponentModel<EventInfoModel>() {

    var eventCardModel: EventCard = EventCard(FeedData())

    var isDetailMode: Boolean = false

    /** Told when the event changed under the block (such as an RSVP sent from it). */
    var onStateChanged: MNAction? = null

    /** Tells [onStateChanged] of a change; the caller then draws the block again. */
    fun signalStateChanged(): EventInfoModel {
        MNCallback.safeInvoke(onStateChanged)
        return this
    }
}
