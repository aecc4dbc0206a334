package app.dispatch8

import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.features.content.posts.events.PostUpdatedEvent

/**
 * Republishes the feed update as a PostUpdatedEvent on the event's own bus.
 */
internal suspend fun PostUpdatedDispatcher(event: PostActivityEvent, data: FeedUpdateData) =
    event.eventBus.send(PostUpdatedEvent(data))
