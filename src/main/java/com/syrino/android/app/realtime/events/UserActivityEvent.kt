/*
 * Handles the user-level realtime messages listed in events, once the app is ready, sending each
 * to its own handler. User and unread-count updates go to User.current().updateFromRealtime, and
 * seen markers go to Feed or to the space's event feature. Coursework toggles go either to the
 * in-context space or to IndicatorsRepository. Persistent notifications go to NotificationManager,
 * and subscription or feature changes trigger a user refresh. Only the updated branch launches
 * UserUpdatedDispatcher.
 */
package com.syrino.android.app.realtime.events

import app.dispatch8.UserUpdatedDispatcher
import android.os.Bundle
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.UserUpdatedData
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserActivityEvent(
    val eventBus: Message.Bus<Event>,
    internal val scope: CoroutineScope,
    private val repository: IndicatorsRepository) :
        RealtimeEvent()
{
    /**
     * Each of these nine names has a matching branch in parseAndProcess.
     */
    override val events
        get() = arrayOf(
            "updated",
            "feed_seen",
            "events_seen",
            "past_due_subscriptions_updated",
            "new_persistent_notification",
            "toggle_coursework_available",
            "update_persistent_notification",
            "update_conversation_unread_count",
            "enabled_features_updated"
        )

    override fun parseAndProcess(eventName: String, json: String)
    {
        if (!this.isApplicationReady)
            return

        when (eventName)
        {
            "updated" ->
            {
                val user = JsonConverter.deserializeInto(json, UserUpdatedData::class.java)
                user?.let {
                    // The dispatcher launches only when updateFromRealtime calls this lambda, not
                    // as soon as the message arrives.
                    User.current().updateFromRealtime(it) {
                        scope.launch { UserUpdatedDispatcher(this@UserActivityEvent) }
                    }
                }
            }
            "feed_seen" ->
            {
                val data = JsonConverter.deserializeInto(json, FeedUpdateData::class.java)
                // This uses the same Feed path as FeedActivityEvent; the event name feed_seen is
                // what tells the two apart.
                data?.let { Feed.realtimeFeedUpdate(it, eventName) }
            }
            "events_seen" ->
            {
                val eventsData = JsonConverter.deserializeInto(json, FeedUpdateData::class.java)

                // A message without a space type is ignored, and new-event markers are cleared
                // only for a space whose feed is in context.
                eventsData?.spaceType?.let {
                    if (FeedNavigator.isFeedInContext(eventsData.spaceId, it))
                    {
                        OwnableSpace.get(eventsData.spaceId).eventFeature.clearNewEvents()
                    }
                }
            }
            "toggle_coursework_available" ->
            {
                val courseData = JsonConverter.deserializeInto(json, FeedUpdateData::class.java)
                courseData?.let {
                    // For a space in context, its course feature is updated and refetched and
                    // listeners get a local broadcast. Otherwise only the indicator is set from
                    // the payload.
                    if (SpaceContext.isSpaceInContext(it.spaceId))
                    {
                        // hasNewCoursework is copied only when the space has a course, but the
                        // supplemental fetch below runs either way.
                        if (SolmeBex[it.spaceId].hasCourse)
                        {
                            SolmeBex[it.spaceId].courseFeature.hasNewCoursework =
                                it.hasNewCoursework
                        }

                        SolmeBex[it.spaceId]
                            .courseFeature
                            .fetchSupplementalCourseData(
                                null,
                                {
                                    // The success callback clears the new-coursework indicator,
                                    // and the failure callback does nothing.
                                    repository.updateNewCourseworkIndicator(it.spaceId, false)
                                },
                                {}
                            )

                        // The bundle carries only the space id.
                        BroadcastUtil.sendLocalBroadcast(
                            "event:data:coursework_activity",
                            Bundle().withSpaceId(it.spaceId)
                        )
                    }
                    else
                    {
                        // The payload's flag is written straight to the indicator, so both true
                        // and false take effect.
                        repository.updateNewCourseworkIndicator(
                            it.spaceId,
                            it.hasNewCoursework
                        )
                    }
                }
            }
            "new_persistent_notification",
            "update_persistent_notification" ->
            {
                val notificationData = JsonConverter.deserializeInto(json, NotificationData::class.java)
                notificationData?.apply {
                    // The notification is stored before the broadcast, so the broadcast goes out
                    // after the stored notifications already include it.
                    NotificationManager.addOrUpdateNotification(notificationData)
                    NotificationManager.broadcastNotificationUpdate()
                }
            }
            "update_conversation_unread_count" ->
            {
                // In this branch, both parsing and the user update run on the UI thread. The
                // lambda is empty, so nothing is dispatched.
                AppUtil.runOnUiThread {
                    JsonConverter.deserializeInto(json, UserUpdatedData::class.java)?.let {
                        User.current().updateFromRealtime(it) {}
                    }
                }
            }
            "past_due_subscriptions_updated",
            "enabled_features_updated" ->
            {
                // The JSON is not parsed for these events; the current user is refreshed with
                // empty callbacks.
                User.current().refresh(true, {}, {})
            }
        }
    }
}
