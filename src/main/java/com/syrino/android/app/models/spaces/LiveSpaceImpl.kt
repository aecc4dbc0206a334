/*
 * Wraps a live space's server data as an observable model that the app reads, updates from
 * realtime attendee events and drives through network calls. Most read-only properties read
 * straight through the current LiveSpaceData, so replacing it in refresh changes them all at once.
 * Realtime updates adjust the counts, the viewers list and participantPresence, then post matching
 * events on MBApplication.eventBus. Network actions go through NetworkPresenter, and invites and
 * demotions update participantPresence locally only after the server succeeds. Realtime listeners
 * are registered by channelName through RealtimeSession.
 */
package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.api.LiveSpacePipModeUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.ApiRequestPromotionSentBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.realtime.LiveAttendeeGeneralActivityEvent
import com.syrino.android.features.live.realtime.LiveAttendeePromotionActivityEvent
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.math.RoundingMode

import timber.log.Timber

class LiveSpaceImpl(spaceData: LiveSpaceData) : BaseObservable(), LiveSpace
{
    // The setter returns early on an unchanged value, so LiveSpacePipModeUpdatedEvent is sent only
    // on a real change, carrying this space's id and the new state.
    override var isInPipMode: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            MBApplication.eventBus.send(LiveSpacePipModeUpdatedEvent(id, value), MBApplication.scope)
        }

    // Backing data for most getters below; refresh swaps in a whole new object, while
    // updateFromRealtime changes fields on the current one through the setters.
    internal var spaceData: LiveSpaceData = spaceData

    override val type: SpaceType = SpaceType.LIVE_SPACE
    override val siloName: MNString
        get() = MNString.fromStringRes(R.string.live_space_silo)

    override val aspectRatio: Float
        get() = spaceData.aspectRatio
    override val channelName: String
        get() = spaceData.channelName
    override val createdAt: String
        get() = spaceData.createdAt
    override val creator: PersonTinyData
        get() = spaceData.creator
    override val creatorId: Long
        get() = spaceData.creatorId
    override val description: String
        get() = spaceData.description
    override val hostCount: Int
        get() = spaceData.hostCount
    override val id: Long
        get() = spaceData.id
    override val lastActivityAt: String
        get() = spaceData.lastActivityAt
    override val location: String
        get() = spaceData.location
    // The setter writes into spaceData before notifying, so observers that re-read any property
    // see the new count.
    override var memberCount: Int
        get() = spaceData.memberCount
        set(value) {
            spaceData.memberCount = value
            // 0 notifies observers that all properties changed
            notifyPropertyChanged(0)
        }
    override val name: String
        get() = spaceData.name
    // Built through Tag.create from the raw parentTag data on every read.
    override val parentTag: Tag
        get() = Tag.create(spaceData.parentTag)
    // Unlike memberCount, setting this only updates spaceData and sends no change notification.
    override var remainingInvitesCount: Int
        get() = spaceData.remainingInvitesCount
        set(value) {
            spaceData.remainingInvitesCount = value
        }
    override val theme: ThemeData
        get() = spaceData.theme
    override val updatedAt: String
        get() = spaceData.updatedAt
    override val url: String
        get() = spaceData.url
    override val viewers: List<PersonThinData>
        get() = spaceData.viewers

    // Created once with this instance and not derived from spaceData, so its entries are kept when
    // refresh replaces the data.
    override val participantPresence: LiveSpacePresence = LiveSpacePresence.createForSpace(this)

    override val generalAttendeeEvent: RealtimeEvent = LiveAttendeeGeneralActivityEvent(this)
    override val promotionAttendeeEvent: RealtimeEvent = LiveAttendeePromotionActivityEvent(this)

    // Shortens memberCount with StringUtil.minifyNumber, rounding down when it abbreviates.
    override val abbreviatedCount: String
        get() = StringUtil.minifyNumber(memberCount, RoundingMode.FLOOR)
    override val isTransmitting: Boolean
        get() = spaceData.isTransmitting
    // Validity depends only on whether the current spaceData is non-empty.
    override val isValid: Boolean
        get() = spaceData.isNotEmpty
    override val isRecording: Boolean
        get() = spaceData.isRecording
    override val isPortrait: Boolean
        get() = AspectRatio.isPortrait(aspectRatio)

    // Listens on this space's channelName through RealtimeSession; a null event is logged but not
    // registered.
    override fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?) {
        Timber.d("Registering Receiver for General Live Attendee Events...")
        if (realtimeEvent != null) {
            RealtimeSession.registerPrivateEventListener(channelName, realtimeEvent)
        }
    }

    // Mirrors registerRealtimeEvent, using the channelName current at call time; a null event does
    // nothing beyond the log.
    override fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?) {
        Timber.d("Unregistering General Live Attendee Receiver...")
        if (realtimeEvent != null) {
            RealtimeSession.unregisterPrivateEventListener(channelName, realtimeEvent)
        }
    }

    // Applies one attendee realtime update. Counts and viewers are refreshed for every event name.
    // The named event then also changes participantPresence, and joined, left, demoted and
    // promoted each post a bus event. Unknown names stop after the counts and viewers.
    override fun updateFromRealtime(eventName: String, data: LiveVideoAttendeeUpdateData) {
        // Goes through the memberCount setter, so observers are notified before the event-specific
        // handling runs.
        memberCount = data.attendeeCount
        // Set through the plain setter, with no notification. In the viewers rebuild that follows,
        // user 7 arriving as VIEWER on attendee_joined is removed and then appended at the end; on
        // attendee_left, or with any other role, they are only removed.
        remainingInvitesCount = data.remainingInvitesCount
        // Who watches follows each attendee's role after the event, so the viewers stay current between fetches.
        spaceData.viewers = spaceData.viewers.filter { it.id != data.user.id } +
            listOfNotNull(data.user.takeIf { eventName != "attendee_left" && data.role == LiveBroadcastRole.VIEWER })

        // Presence changes below are keyed by attendeeId, while the viewers list above is keyed by
        // user id.
        when(eventName) {
            "attendee_joined" -> {
                // The joined attendee's avatar is built from the same update data before it is
                // added.
                val attendeeAvatar = LiveAttendeeAvatar.create(data)
                participantPresence.add(attendeeAvatar)

                MBApplication.eventBus.send(LiveSpaceAttendeeJoinedEvent(data), MBApplication.scope)
            }
            "attendee_left" -> {
                val attendeeId = data.attendeeId
                // Removal goes by attendeeId alone.
                participantPresence.remove(attendeeId)

                MBApplication.eventBus.send(LiveSpaceAttendeeLeftEvent(data), MBApplication.scope)
            }
            "attendee_demoted" -> {
                // A demotion returns the attendee to VIEWER; the bus event names
                // data.userFirstName as the demoter.
                participantPresence.replaceWithRole(
                    attendeeId = data.attendeeId,
                    role = LiveBroadcastRole.VIEWER,
                )

                MBApplication.eventBus.send(
                    LiveSpaceAttendeeDemotedEvent(
                        demoterName = data.userFirstName,
                        attendeeId = data.attendeeId,
                    ),
                    MBApplication.scope
                )
            }
            "attendee_promoted" -> {
                // A promotion marks the attendee INVITEE, and the bus event carries
                // realtimeMessageUuid along with the promoter's first name.
                participantPresence.replaceWithRole(
                    attendeeId = data.attendeeId,
                    role = LiveBroadcastRole.INVITEE,
                )

                MBApplication.eventBus.send(
                    LiveSpaceAttendeePromotedEvent(
                        promoter = data.userFirstName,
                        attendeeId = data.attendeeId,
                        realtimeMessageUuid = data.realtimeMessageUuid,
                    ),
                    MBApplication.scope
                )
            }
            "attendee_rejected" -> {
                // A rejection also resets the role to VIEWER, but unlike a demotion it posts no
                // bus event.
                participantPresence.replaceWithRole(
                    attendeeId = data.attendeeId,
                    role = LiveBroadcastRole.VIEWER,
                )
            }
        }
    }

    // On success the fetched data replaces spaceData, this instance is cached in Spaces, and only
    // then is onSuccess run; on error onError gets the failure and spaceData is left as it was.
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getLiveSpace(handler, id, {
            spaceData = it
            Spaces.cache(this)
            onSuccess.run()
        }, onError)
    }

    override fun end(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Leaving LiveSpace $id as a speaker...")
        // Ends the space by id through NetworkPresenter with no SubscriptionHandler; no local
        // state is changed here.
        NetworkPresenter.endLiveSpace(null, id, onSuccess, onError)
    }

    override fun getMembers(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        term: String,
        onSuccess: MNConsumer<List<LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Fetching members from LiveSpace $id...")
        // Page, page size and search term pass straight through, and the results reach onSuccess
        // unchanged.
        NetworkPresenter.getLiveSpaceAttendees(handler, id, page, perPage, term, onSuccess = { onSuccess.accept(it) }, onError = onError)
    }

    override fun getSpeakers(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<List<LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Fetching speakers from LiveSpace $id...")
        // Asks only for page 1 with SPEAKERS_PER_PAGE (25) entries, an empty query and the SPEAKER
        // role, so each call requests just the first page of speakers.
        NetworkPresenter.getLiveSpaceAttendees(handler, id, page = 1, perPage = SPEAKERS_PER_PAGE, query = "", roles = arrayOf(LiveBroadcastRole.SPEAKER), { onSuccess.accept(it) }, onError)
    }

    override fun joinAsAttendee(
        handler: SubscriptionHandler,
        role: LiveBroadcastRole,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Joining LiveSpace $id as an attendee...")
        // The server's ChimeMeetingData for the chosen role goes to onSuccess.
        NetworkPresenter.joinLiveAsAttendee(handler, id, role, onSuccess, onError)
    }

    override fun leaveAsAttendee(attendeeId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Leaving LiveSpace $id as an attendee...")
        // Needs the caller's attendeeId as well as this space's id, and passes no handler.
        NetworkPresenter.leaveLiveAsAttendee(null, id, attendeeId, onSuccess, onError)
    }

    override fun inviteLiveAttendees(
        handler: SubscriptionHandler?,
        attendees: List<LiveAttendeeAvatar>,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // singleOrNull gives null for an empty list or for more than one attendee, so the
        // promotion debug log is written only for a single invite; inviting two attendees writes
        // no log.
        val attendee = attendees.singleOrNull()
        if (attendee != null) {
            LivestreamDebugLog.toLivestreamDebug(id, ApiRequestPromotionSentBody().apply {
                attendeeId = attendee.id
            })
        }

        // Sends all ids in one request. Only on success is each attendee marked INVITEE locally
        // before onSuccess, so a failure leaves participantPresence untouched.
        NetworkPresenter.inviteLiveAttendees(handler, id, attendees.map { it.id }, {
            attendees.forEach { participantPresence.replaceWithRole(it.id, LiveBroadcastRole.INVITEE) }
            onSuccess.run()
        }, { onError.accept(it) })
    }

    override fun demoteLiveAttendee(
        handler: SubscriptionHandler?,
        attendee: LiveAttendeeAvatar,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Local presence drops the attendee to VIEWER only after the server accepts the demotion.
        NetworkPresenter.demoteLiveAttendee(handler, id, attendee.id, {
            participantPresence.replaceWithRole(attendee.id, LiveBroadcastRole.VIEWER)
            onSuccess.run()
        }, onError)
    }

    companion object
    {
        // Page size used by getSpeakers.
        private const val SPEAKERS_PER_PAGE = 25
    }
}
