/*
 * Handles video_transcoding_update messages. The parsed VideoTranscodingFinishedData is sent as a
 * serializable extra in a local broadcast and then applied to Feed through realtimePostUpdate.
 * Other event names are ignored, and no isApplicationReady check is made.
 */
package com.syrino.android.app.realtime.events

import android.os.Bundle
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter
import timber.log.Timber

class VideoUploadActivityEvent : RealtimeEvent()
{
    override val events: Array<String>
        get() = arrayOf("video_transcoding_update")

    override fun parseAndProcess(eventName: String, json: String)
    {
        when (eventName)
        {
            "video_transcoding_update" ->
                JsonConverter.deserializeInto(json, VideoTranscodingFinishedData::class.java)?.let {
                    Timber.d("Received Event: Video Transcoding Finished: %s", this)
                    val bundle = Bundle()
                    // Receivers read the data under this key, so it has to match on both sides.
                    bundle.putSerializable("Key::video_transcoding_finished_data", it)
                    BroadcastUtil.sendLocalBroadcast("event:data:video_transcoding_finished", bundle)

                    // Feed is updated only after the broadcast has been sent.
                    Feed.realtimePostUpdate(it)
                }
            else -> Unit // Take no action
        }
    }
}
