package com.syrino.android.features.media.video.observers

import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Watches the playback of one video source: the video dialog passes it every status update and
 * the final status when it closes. Observers travel to the dialog in its arguments, so they are
 * serializable.
 */
abstract class VideoObserver(val source: VideoSource) : Serializable {
    abstract fun update(handler: SubscriptionHandler, status: VideoStatus)
}
