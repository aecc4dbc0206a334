package com.syrino.android.features.live.models

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.syrino.android.features.live.data.LiveAttendeeData

/**
 * One tile of the live stage: a speaker (their attendee id in the room and in the video service,
 * name and avatar, whether muted) and the video tile showing them, when there is one. A shared
 * screen is a tile of its own (content), carried by the sharer's video service id.
 */
class LiveSpeakerTile private constructor() {

    var attendeeId: Long = -1L
    var chimeAttendeeId: String = ""
    var name: String = ""
    var avatarUrl: String = ""
    var isMuted: Boolean = false
    var videoTile: VideoTileState? = null

    /** The video tile's id, or -1 without video. */
    val tileId: Int get() = videoTile?.tileId ?: -1

    /**
     * True for the tile of a shared screen: the video service marks content with this suffix on
     * the sharer's attendee id.
     */
    private var content: Boolean = false

    fun isContent(): Boolean = content

    fun isLocalTile(): Boolean = videoTile?.isLocalTile == true

    /**
     * A tile with no speaker data: it only ever held video.
     */
    fun isEmpty(): Boolean = attendeeId < 0 && name.isEmpty()

    companion object {
        private const val CONTENT_SUFFIX = "#content"

        @JvmStatic
        fun create(videoTileState: VideoTileState): LiveSpeakerTile = LiveSpeakerTile().apply {
            val id = videoTileState.attendeeId
            content = id.endsWith(CONTENT_SUFFIX)
            // A content tile is matched to its sharer by the sharer's id.
            chimeAttendeeId = id.removeSuffix(CONTENT_SUFFIX)
            videoTile = videoTileState
        }

        @JvmStatic
        fun create(attendee: LiveAttendeeData): LiveSpeakerTile = LiveSpeakerTile().apply {
            attendeeId = attendee.attendeeId
            chimeAttendeeId = attendee.externalId
            name = attendee.user.fullName
            avatarUrl = attendee.user.avatarUrl
        }
    }
}
