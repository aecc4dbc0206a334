package com.syrino.android.app.media.upload

import android.app.Activity
import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.VideoManager
import java.io.Serializable
import java.util.UUID

/**
 * Plays a video in the media screen and brings back how far it was watched (a VideoStatus).
 * Built with a result consumer, the consumer gets the status (empty when none came back); built
 * for a fragment, the consumer first gets a request id, and the fragment that is current when the
 * video closes gets the status as its fragment result under that id.
 */
class LayoutRunnable private constructor(
    private val source: VideoSource,
    private val onResult: MNConsumer<in MNOptional<VideoStatus>>?,
    private val onLaunched: MNConsumer<in String>?,
) : MNAction, Serializable {

    constructor(source: VideoSource, onResult: MNConsumer<MNOptional<VideoStatus>>) : this(source, onResult, null)

    constructor(onLaunched: MNConsumer<String>, source: VideoSource) : this(source, null, onLaunched)

    override fun runThrows() {
        val activity = MBApplication.getMainActivity()
        val intent = VideoManager.createActivityIntent(source, VideoManager.createObservers(source))
        val requestId = onLaunched?.let { UUID.randomUUID().toString().also { id -> it.accept(id) } }
        activity.startActivityForFragmentResult(intent) { code, data ->
            val status = if (code == Activity.RESULT_OK) {
                @Suppress("DEPRECATION")
                (data as? Intent)?.getSerializableExtra(VideoManager.RESULT_STATUS) as? VideoStatus
            } else null
            onResult?.accept(MNOptional(status))
            if (requestId != null) FragmentNavigator.getCurrentFragment()?.onFragmentResult(requestId, status)
        }
    }
}
