/*
 * Fires the view-video analytics event at most once per observer: update drops each status until
 * one reaches the playing state, then sets a flag that silences later calls.
 */
package com.syrino.android.features.media.video.observers

import com.syrino.android.app.analytics.video.ViewVideoAnalyticsEventModel
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Logs the "viewed video player" analytics event once, when the video first starts playing
 * (state 10).
 */
class VideoAnalyticsObserver(source: VideoSource) : VideoObserver(source), Serializable {
    private var logged = false

    override fun update(handler: SubscriptionHandler, status: VideoStatus) {
        if (logged || status.state != STATE_PLAYING) return
        // The flag is set before logging, so a logEvent that throws is not retried on later
        // updates.
        logged = true
        ViewVideoAnalyticsEventModel(source).logEvent()
    }

    private companion object {
        const val STATE_PLAYING = 10
    }
}
