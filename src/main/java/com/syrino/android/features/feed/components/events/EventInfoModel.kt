package com.syrino.android.features.feed.components.events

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
}
