package com.syrino.android.features.events.components.eventlistcard

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One occurrence of an event in a list of events: the event's card (to open it) and the
 * occurrence shown, with a handler for the card's more menu.
 */
class EventListCardModel : BaseComponentModel<EventListCardModel>() {

    var card: EventCard = EventCard(FeedData())
        private set

    var instance: EventInstanceData = EventInstanceData()
        private set

    val event: Event
        get() = card.event

    val videoHeader: HeaderVideoData
        get() = event.videoHeader

    val headerImageUrl: String
        get() = event.headerImageUrl

    /** When the occurrence starts, as the server sent it. */
    val startsAt: String
        get() = instance.startsAt

    var onMoreMenuClickHandler: MNConsumer<EventListCardModel>? = null

    /** Shows this occurrence; its event is made into a card (an empty card for no event). */
    fun setInstance(instance: EventInstanceData): EventListCardModel = apply {
        this.instance = instance
        card = PostCard.create(instance.event) as? EventCard ?: EventCard(FeedData())
    }

    fun signalMoreMenuClick() {
        onMoreMenuClickHandler?.accept(this)
    }
}
