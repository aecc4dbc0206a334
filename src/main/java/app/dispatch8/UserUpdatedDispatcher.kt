/*
 * Sends a UserUpdatedEvent with no payload on the user activity event's bus; kind 0 of
 * MultiActionThunk launches it.
 */
package app.dispatch8

import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.features.user.api.UserUpdatedEvent

internal suspend fun UserUpdatedDispatcher(event: UserActivityEvent) =
    event.eventBus.send(UserUpdatedEvent())
