/*
 * Announces new coursework by sending a NewCourseworkAvailableEvent on the user activity event's
 * bus; the event carries only the feed update's space id.
 */
package app.dispatch8

import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.features.midetec.api.NewCourseworkAvailableEvent

internal suspend fun CourseworkAvailableDispatcher(event: UserActivityEvent, data: FeedUpdateData) =
    event.eventBus.send(NewCourseworkAvailableEvent(data.spaceId))
