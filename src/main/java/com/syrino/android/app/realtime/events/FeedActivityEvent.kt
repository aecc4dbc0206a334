/*
 * Passes feed_update messages to Feed.realtimeFeedUpdate as FeedUpdateData, together with the
 * event name, once the app is ready. Payloads that fail to parse are dropped without logging.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.presenters.utils.JsonConverter

class FeedActivityEvent : RealtimeEvent()
{
    override val events: Array<String>
        get() = arrayOf("feed_update")

    override fun parseAndProcess(eventName: String, json: String)
    {
        if (this.isApplicationReady)
        {
            JsonConverter.deserializeInto(json, FeedUpdateData::class.java)?.let {
                Feed.realtimeFeedUpdate(it, eventName)
            }
        }
    }
}
