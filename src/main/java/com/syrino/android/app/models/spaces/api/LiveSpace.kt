package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A live room held in a space: who is on stage and watching, whether it is transmitting or
 * recording, and joining, leaving, inviting and demoting attendees.
 */
interface LiveSpace : NonOwnableSpace
{
    var isInPipMode: Boolean
    val aspectRatio: Float
    val channelName: String
    val creator: PersonTinyData
    val parentTag: Tag
    var remainingInvitesCount: Int
    val hostCount: Int
    var memberCount: Int
    val url: String
    val viewers: List<PersonThinData>
    val participantPresence: LiveSpacePresence
    val generalAttendeeEvent: RealtimeEvent
    val promotionAttendeeEvent: RealtimeEvent
    val abbreviatedCount: String
    val isTransmitting: Boolean
    val isRecording: Boolean
    val isPortrait: Boolean
    /** True when anyone is watching. */
    val hasViewers: Boolean get() = viewers.isNotEmpty()
    /** True while the host may still invite speakers. */
    val hasRemainingInvites: Boolean get() = remainingInvitesCount > 0
    fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?)
    fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?)
    fun updateFromRealtime(eventName: String, data: LiveVideoAttendeeUpdateData)
    fun end(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun getMembers(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        term: String,
        onSuccess: MNConsumer<List<LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    )
    fun getSpeakers(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<List<LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    )
    fun joinAsAttendee(
        handler: SubscriptionHandler,
        role: LiveBroadcastRole,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    )
    fun leaveAsAttendee(attendeeId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun inviteLiveAttendees(
        handler: SubscriptionHandler?,
        attendees: List<LiveAttendeeAvatar>,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    fun demoteLiveAttendee(
        handler: SubscriptionHandler?,
        attendee: LiveAttendeeAvatar,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )

    companion object
    {
        /**
         * A live room that is not there (built from empty data, not valid).
         */
        @JvmField
        val EMPTY: LiveSpace = LiveSpaceImpl(LiveSpaceData())

        /**
         * The cached live room with the data's id, or a new one made from the data and cached.
         */
        @JvmStatic
        fun getOrCreate(data: LiveSpaceData): LiveSpace =
            (Spaces[data.id] as? LiveSpace) ?: LiveSpaceImpl(data).also { Spaces.cache(it) }
    }
}
