package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Activity indicators of one space (networks/{id}/indicators) or of one other network
 * (network_switcher/indicators), as the API sends them. The unread counts of a switcher entry
 * are updated locally when the member leaves that network.
 */
class IndicatorData : JsonData() {

    @SerializedName("space_id")
    var spaceId: Long = -1

    @SerializedName("network_id")
    var networkId: Long = -1

    /** The space's all-member chat, whose unread count [unreadMessageCount] is. */
    @SerializedName("conversation_id")
    var conversationId: Long = -1

    @SerializedName("has_new_events")
    var hasNewEvents = false

    @SerializedName("has_new_coursework")
    var hasNewCoursework = false

    @SerializedName("unread_message_count")
    var unreadMessageCount = 0

    @SerializedName("unread_notification_count")
    var unreadNotificationCount = 0

    @SerializedName("last_seen_feed_ids")
    var lastSeenFeedIds: List<String> = emptyList()

    /** Null when the response leaves the top feed ids out; the stored ones are kept then. */
    @SerializedName("top_feed_ids")
    var topFeedIds: List<String>? = null

    override fun isEmpty(): Boolean = spaceId < 0 && networkId < 0
}
