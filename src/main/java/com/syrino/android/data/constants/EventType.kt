/*
 * Defines string codes for event types that lint checks through @StringDef, and turns a code into
 * a user-facing MNString built from a string resource.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@StringDef(
    EventType.ONLINE_MEETING,
    EventType.TEXT_CHAT,
    EventType.LIVE_VIDEO,
    EventType.LOCAL_MEETUP,
    EventType.INVALID,
    EventType.ZOOM_MEETING,
    EventType.WEBINAR,
    EventType.ZOOM_WEBINAR
)
@Retention(AnnotationRetention.SOURCE)
annotation class EventType
{
    companion object
    {
        const val INVALID = ""
        const val ONLINE_MEETING = "online_meeting"
        const val TEXT_CHAT = "live_chat"
        const val LIVE_VIDEO = "live_video"
        const val LOCAL_MEETUP = "local"
        const val ZOOM_MEETING = "zoom_meeting"
        const val ZOOM_WEBINAR = "zoom_webinar"
        const val WEBINAR = "webinar"

        // Unlisted codes, INVALID among them, fall back to the online meeting label, so an
        // unrecognized type appears as an online meeting rather than as an error.
        fun toUserFacingString(@EventType eventType: String): MNString
        {
            val stringRes: Int = when (eventType)
            {
                ONLINE_MEETING -> R.string.event_online_meeting
                TEXT_CHAT -> R.string.event_text_chat
                LIVE_VIDEO -> R.string.event_live_video
                LOCAL_MEETUP -> R.string.event_local_event
                ZOOM_MEETING -> R.string.event_zoom_meeting
                ZOOM_WEBINAR -> R.string.event_zoom_webinar
                WEBINAR -> R.string.event_webinar
                else -> R.string.event_online_meeting
            }

            // The chosen resource ID is wrapped with MNString.fromStringRes, so the result holds a
            // resource reference for later resolution.
            return MNString.fromStringRes(stringRes)
        }
    }
}
