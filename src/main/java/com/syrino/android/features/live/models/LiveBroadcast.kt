package com.syrino.android.features.live.models

import androidx.databinding.BaseObservable
import app.handlers.CallbackDispatcher
import app.routing.LiveSpaceCreatedConsumer
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * One visit to a live room from this device: the room ([liveSpace], empty until a creator's new
 * room exists), the space it is held in, the role this device has there, its attendee in the
 * room's meeting ([chimeMeetingData]) and the tiles on stage. It joins, leaves, invites and
 * demotes through the room.
 */
class LiveBroadcast private constructor(
    var liveSpace: LiveSpace,
    private val parentSpaceId: Long,
    var role: LiveBroadcastRole,
) : BaseObservable(), Serializable {

    /** What a creator names the room before it starts. */
    var title: String = ""

    var chimeMeetingData: ChimeMeetingData? = null

    /** The stage: a tile per speaker, a shared screen first. */
    val speakerTiles: MutableList<LiveSpeakerTile> = mutableListOf()

    /** The camera in use; the front camera until another is picked. */
    @Transient
    var selectedCamera: MediaDevice? = AppUtil.getCameraDevices().let { cameras ->
        cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA } ?: cameras.firstOrNull()
    }

    /** What ends the stream's screen; the screen sets it. */
    @Transient
    var closeStream: () -> Unit = {}

    val parentSpace: OwnableSpace get() = OwnableSpace.get(parentSpaceId)

    /** This device's attendee id in the room, or -1 before joining. */
    val attendeeId: Long get() = chimeMeetingData?.attendeeId ?: -1L

    // Read both as a property and as a function, so the getter carries another JVM name.
    @get:JvmName("isSpeakerValue")
    val isSpeaker: Boolean get() = role == LiveBroadcastRole.SPEAKER

    fun isSpeaker(): Boolean = isSpeaker

    val isViewer: Boolean get() = role == LiveBroadcastRole.VIEWER

    /** True for the room's host. */
    fun isCreator(): Boolean = liveSpace.creator.id == User.current().id

    val hasContentTile: Boolean get() = speakerTiles.any { it.isContent() }

    /** Exactly one speaker on stage (a shared screen does not count). */
    fun isSingleSpeaker(): Boolean = speakerTiles.count { !it.isContent() } == 1

    /**
     * Mirroring is saved per camera side: on by default for the front camera, off for the back.
     */
    fun isCameraMirrored(): Boolean = when (selectedCamera?.type) {
        MediaDeviceType.VIDEO_FRONT_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), true)
        else -> false
    }

    fun isBackgroundBlurEnabled(): Boolean =
        SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false)

    /**
     * Picks the saved camera side again (front unless none), before the camera starts.
     */
    fun initializeCamera() {
        if (selectedCamera == null) {
            selectedCamera = AppUtil.getCameraDevices().firstOrNull()
        }
    }

    /**
     * Joins the room to speak. A creator without a room yet creates it first (titled [title]) and
     * joins with the room's answer.
     */
    fun joinAsSpeaker(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onFailure: MNConsumer<CommandError>,
    ) {
        if (!liveSpace.isValid) {
            NetworkPresenter.createLiveSpace(
                handler,
                parentSpaceId,
                title,
                LiveSpaceCreatedConsumer(this, handler, onSuccess, onFailure, 0),
                onFailure
            )
            return
        }
        liveSpace.joinAsAttendee(
            handler,
            LiveBroadcastRole.SPEAKER,
            LiveSpaceCreatedConsumer(this, handler, onSuccess, onFailure, 1).let { joined -> MNConsumer<ChimeMeetingData> { joined.accept(it) } },
            onFailure
        )
    }

    fun joinAsViewer(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>,
    ) {
        role = LiveBroadcastRole.VIEWER
        liveSpace.joinAsAttendee(handler, LiveBroadcastRole.VIEWER, MNConsumer { data ->
            chimeMeetingData = data
            onSuccess.accept(data)
        }, onError)
    }

    /**
     * Joins in the role the broadcast was opened with; the answer says the role the room gave.
     */
    fun joinAsAttendee(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>,
    ) {
        liveSpace.joinAsAttendee(handler, role, onSuccess, onError)
    }

    /**
     * Turns down an invitation onto the stage: this device stays a viewer and its attendee
     * leaves the invite.
     */
    fun declineInvite(handler: SubscriptionHandler) {
        role = LiveBroadcastRole.VIEWER
        liveSpace.demoteLiveAttendee(
            handler,
            LiveAttendeeAvatar.create(LiveAttendeeData().apply {
                attendeeId = this@LiveBroadcast.attendeeId
                spaceId = liveSpace.id
                user = User.current().toPersonThin()
            }),
            MNAction { },
            MNConsumer { }
        )
    }

    @JvmOverloads
    fun inviteAttendees(
        handler: SubscriptionHandler,
        attendees: List<LiveAttendeeAvatar>,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { },
    ) {
        liveSpace.inviteLiveAttendees(handler, attendees, onSuccess, onError)
    }

    @JvmOverloads
    fun demoteAttendee(
        handler: SubscriptionHandler,
        attendee: LiveAttendeeAvatar,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { },
    ) {
        liveSpace.demoteLiveAttendee(handler, attendee, onSuccess, onError)
    }

    /**
     * Forgets the meeting and the stage, as when the broadcast ends.
     */
    fun clearBroadcastData() {
        chimeMeetingData = null
        speakerTiles.clear()
    }

    companion object {

        @JvmStatic
        fun create(liveSpaceId: Long, parentSpaceId: Long, role: LiveBroadcastRole): LiveBroadcast =
            LiveBroadcast(Spaces[liveSpaceId] as? LiveSpace ?: LiveSpace.EMPTY, parentSpaceId, role)

        @JvmStatic
        fun empty(): LiveBroadcast = LiveBroadcast(LiveSpace.EMPTY, -1L, LiveBroadcastRole.VIEWER)

        /**
         * The answer of joining as a speaker: it is kept, and the room's speakers are loaded
         * onto the stage before [onSuccess] gets it.
         */
        @JvmStatic
        fun handleChimeMeetingData(
            broadcast: LiveBroadcast,
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onFailure: MNConsumer<CommandError>,
            data: ChimeMeetingData,
        ) {
            broadcast.chimeMeetingData = data
            broadcast.role = if (data.isSpeaker()) LiveBroadcastRole.SPEAKER else broadcast.role
            broadcast.liveSpace.getSpeakers(
                handler,
                MNConsumer { speakers -> CallbackDispatcher(broadcast, onSuccess, 27, data).accept(speakers) },
                onFailure
            )
        }

        /**
         * Puts the room's other speakers on stage (those not there yet; this device's own tile shows
         * its attendee), then hands on the meeting data.
         */
        @JvmStatic
        fun onListResult(
            broadcast: LiveBroadcast,
            callback: MNConsumer<Any?>,
            meetingData: ChimeMeetingData,
            items: List<*>,
        ) {
            items.filterIsInstance<LiveAttendeeData>()
                .filter { speaker -> speaker.attendeeId != meetingData.attendeeId && broadcast.speakerTiles.none { it.attendeeId == speaker.attendeeId } }
                .forEach { broadcast.speakerTiles.add(LiveSpeakerTile.create(it)) }
            callback.accept(meetingData)
        }
    }
}
