/*
 * Wraps the given activity-on-post data in an ActivityOnPostEvent and sends it on the realtime
 * event's own event bus.
 */
package app.dispatch8

import com.syrino.android.app.realtime.data.ActivityOnPostData
import com.syrino.android.app.realtime.events.ActivityOnPostRealtimeEvent
import com.syrino.android.features.content.posts.events.ActivityOnPostEvent

internal suspend fun ActivityOnPostDispatcher(event: ActivityOnPostRealtimeEvent, data: ActivityOnPostData) =
    event.eventBus.send(ActivityOnPostEvent(data))
