/*
 * Sends the playhead and watched percentage to the server at certain video states and at a fixed
 * interval of playhead seconds. It ignores updates before the duration is known and in states 0,
 * 100 and 900.
 */
package com.syrino.android.features.media.video.observers

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

class ProgressObserver(source: VideoSource) : VideoObserver(source), Serializable
{
    // Read once, when the observer is built. A value of zero or less turns off interval reports,
    // so only states 12 and 20 send one. With 30, reports go out when the playhead is at 0, 30, 60
    // and so on.
    private val updateFrequency: Int = AppConfig.videoProgressFrequency

    override fun update(handler: SubscriptionHandler, status: VideoStatus)
    {
        // Skip states 0, 100 and 900 (reset, reloading and error).
        if (!status.isDurationKnown ||
            status.state.isEqualAny(0, 100, 900)
        ) return

        // Report on states 12 and 20, and otherwise at every update interval of the playhead.
        if (status.state.isEqualAny(12, 20) ||
            (updateFrequency > 0 && status.playhead % updateFrequency == 0)
        )
        {
            val percentWatched = status.percentWatched
            Timber.d("Updating Video Progress to Server ($percentWatched Watched)")

            // The playhead is in whole seconds. Both callbacks are empty, so failed reports are
            // dropped and not retried.
            NetworkPresenter.recordVideoProgress(
                null,
                source.postId,
                source.videoTrackingId,
                status.playhead,
                percentWatched,
                {},
                {}
            )
        }
    }
}
