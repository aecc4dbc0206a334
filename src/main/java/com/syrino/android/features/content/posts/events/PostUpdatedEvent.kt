package com.syrino.android.features.content.posts.events

import com.syrino.android.app.events.Event
import com.syrino.android.data.json.FeedUpdateData

/** A post changed (realtime); screens showing it refresh it. */
class PostUpdatedEvent(val feedData: FeedUpdateData) : Event
