/*
 * Watches video status updates and, once a lesson's watched percentage reaches the source's
 * completion threshold, asks the course feature to record the lesson as completed. It then flags
 * the status so that later updates stop asking.
 */
package com.syrino.android.features.media.video.observers

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

class CourseObserver(source: VideoSource) : VideoObserver(source), Serializable
{
    // For example, with a threshold of 90, an update at 89 returns early and one at 90 sends the
    // request. isComplete is set only in the success callback, so a failed request leaves it false
    // and the next qualifying update tries again.
    override fun update(handler: SubscriptionHandler, status: VideoStatus)
    {
        // Skip states 0, 100 and 900 (reset, reloading and error).
        if (!status.isDurationKnown ||
            status.state.isEqualAny(0, 100, 900) ||
            !source.completionTrigger ||
            status.isComplete ||
            status.percentWatched < source.completionTriggerThreshold
        ) return

        val courseId = source.courseId
        val postId = source.postId

        Timber.d("Marking Course $courseId Lesson $postId as Complete.")

        SolmeBex.get(source.courseId)
            .courseFeature
            .markProgress(
                null,
                source.postId,
                "completed",
                { status.isComplete = true },
                {}
            )
    }
}
