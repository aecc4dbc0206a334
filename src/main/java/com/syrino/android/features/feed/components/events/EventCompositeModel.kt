package com.syrino.android.features.feed.components.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.EventCard

/**
 * Model of an event card. onWebViewWindowLoaded runs once the event's description has loaded.
 */
class EventCompositeModel : PostCardCompositeModel<EventCompositeModel, EventCard>() {

    var onWebViewWindowLoaded: MNAction? = null
}
