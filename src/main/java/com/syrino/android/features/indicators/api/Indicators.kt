package com.syrino.android.features.indicators.api

import com.syrino.android.data.models.Event
import com.syrino.android.extensions.contentNotEquals

/**
 * What one space shows as activity: new events, its next (or live) event, new coursework, unread
 * all-member chat messages, feed items not yet seen and an online live space. Immutable: the
 * repository replaces it with a copy on each change.
 */
data class Indicators(
    val spaceId: Long,
    /** The space's all-member chat; -1 when the API named none. */
    val conversationId: Long = -1,
    val hasNewEvents: Boolean = false,
    val hasNewCoursework: Boolean = false,
    val unreadMessageCount: Int = 0,
    val lastSeenFeedIds: List<String> = emptyList(),
    val topFeedIds: List<String> = emptyList(),
    val upcomingEvent: Event = Event.EMPTY,
    val hasOnlineLiveSpace: Boolean = false,
) {
    /** The upcoming event has started and not ended yet. */
    val hasLiveEvent: Boolean
        get() = !upcomingEvent.isEmpty && upcomingEvent.isLive

    /** The feed's top items differ from the ones the member last saw. */
    val hasNewFeedItems: Boolean
        get() = topFeedIds.isNotEmpty() && topFeedIds.contentNotEquals(lastSeenFeedIds)
}
