package app.course.progress

import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.course.realtime.TocProgressResetActivityEvent

/**
 * Sends a new [TocProgressResetEvent] for the same space on the activity event's bus.
 */
class TocProgressResetSuspendLambda(
    private val activityEvent: TocProgressResetActivityEvent,
    private val resetEvent: TocProgressResetEvent
) {
    /**
     * Only spaceId is copied into a fresh event, so no other state of resetEvent is carried onto
     * the bus.
     */
    suspend operator fun invoke() {
        activityEvent.bus.send(
            TocProgressResetEvent(
                spaceId = resetEvent.spaceId
            )
        )
    }
}
