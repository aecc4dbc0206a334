/*
 * Handles the activity_on_post realtime message once the app is ready. It parses the JSON into
 * ActivityOnPostData and updates the post card that Feed holds for that post id, then launches
 * ActivityOnPostDispatcher on the injected scope. Messages for posts that have no card are
 * dropped.
 */
package com.syrino.android.app.realtime.events

import app.dispatch8.ActivityOnPostDispatcher
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.ActivityOnPostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class ActivityOnPostRealtimeEvent(
    val eventBus: Message.Bus<Event>,
    private val scope: CoroutineScope) :
        RealtimeEvent()
{
    override val events: Array<String>
        get() = arrayOf("activity_on_post")

    override fun parseAndProcess(eventName: String, json: String)
    {
        if (this.isApplicationReady)
        {
            val post = JsonConverter.deserializeInto(json, ActivityOnPostData::class.java)
            // A payload that cannot be parsed is logged and ignored.
            if (post == null)
            {
                Timber.d("Failed to parse ActivityOnPostData from json: $json")
                return
            }

            // The card is updated synchronously, before the dispatcher coroutine is launched.
            Feed.getPostCard(post.postId)?.let {
                it.updateFromRealtime(post)
                // this@ActivityOnPostRealtimeEvent is needed because inside launch, this refers to
                // the CoroutineScope.
                scope.launch { ActivityOnPostDispatcher(this@ActivityOnPostRealtimeEvent, post) }
            }
        }
    }
}
