/*
 * Keeps a broadcast's speaker tiles on screen as a RecyclerView grid and reacts to Chime video
 * tile, active speaker and mute events. The adapter owns no list of its own: it edits
 * broadcast.speakerTiles in place and then notifies RecyclerView, so every position refers to that
 * shared list. In picture-in-picture mode, or while content is being shared, tileAt remaps fixed
 * slots onto the active speaker, the content tile or the sharer's camera tile. Instances come only
 * from create, which may add a camera preview tile before any real video arrives. The session
 * bound into the holders is passed in later through updateMeetingSession.
 */
package com.syrino.android.features.live.views.adapters

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoPauseState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoScalingType
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger
import com.syrino.android.data.models.User
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.holders.LiveSpeakerViewHolder
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil

/**
 * The constructor is private, so create is the only way to build an adapter and the one place
 * where the starting orientation and camera preview are set up.
 */
class LiveSpeakerAdapter private constructor(
    private val broadcast: LiveBroadcast,
    private val logger: Logger,
    private val eglCoreFactory: EglCoreFactory,
    private val cameraCaptureSource: CameraCaptureSource
    ) : RecyclerView.Adapter<LiveSpeakerViewHolder> () {

    companion object {
        /**
         * Placeholder values for the VideoTileState of the local preview tile, which exists before
         * Chime has assigned a real tile.
         */
        const val FAKE_TILE_DEFAULT_INT = 0
        const val FAKE_TILE_DEFAULT_STRING = "0"
        /**
         * Item counts and slot positions for the two fixed-slot layouts; getItemCount and tileAt
         * must stay in step with these.
         */
        const val NUM_PIP_TILES = 1
        const val NUM_SCREEN_SHARING_TILES = 2
        const val ACTIVE_SPEAKER_PIP_POS = 0
        const val ACTIVE_SPEAKER_SCREEN_SHARING_POS = 1
        const val PORT_MAX_COLUMNS = 2
        /**
         * Highlighting needs at least this many tiles in the list, so two people talking never get
         * an outline.
         */
        const val NUM_MIN_SPEAKER_HIGHLIGHT = 3
        const val LAND_MAX_LINES = 2
        /**
         * Speaker tag length limits passed to the holder; picture-in-picture uses the shorter one.
         */
        const val SPEAKER_TAG_PIP_MAX_LENGTH = 10
        const val SPEAKER_TAG_REGULAR_MAX_LENGTH = 30

        // View types.
        const val LOCAL = 0
        /**
         * View types returned by getItemViewType; only LOCAL gets special setup in
         * onCreateViewHolder.
         */
        const val REMOTE = 1
        const val CONTENT = 2

        fun create(
            liveBroadcast: LiveBroadcast,
            logger: Logger,
            eglCoreFactory: EglCoreFactory,
            cameraCaptureSource: CameraCaptureSource,
            orientation: Int?,
            hasPreview: Boolean = false
            ) : LiveSpeakerAdapter {
            val adapter = LiveSpeakerAdapter(liveBroadcast, logger, eglCoreFactory, cameraCaptureSource)

            // A null orientation falls back to portrait.
            adapter.toggleOrientation(orientation ?: ORIENTATION_PORTRAIT)
            // With a preview, cameraPreviewActive makes onCreateViewHolder feed the camera
            // straight into the local view. If no tile has the local attendeeId, a placeholder
            // tile named after the current user is appended, and the last VideoTileState argument
            // marks it as local. Otherwise the existing tile gets a placeholder video state whose
            // attendee id is the Chime externalId, when known.
            if (hasPreview) {
                adapter.cameraPreviewActive = true
                // Add preview for local camera
                val existingIndex = adapter.broadcast.speakerTiles.indexOfFirst {
                    it.attendeeId == adapter.broadcast.attendeeId
                }
                if (existingIndex == -1) {
                    adapter.broadcast.speakerTiles.add(
                        LiveSpeakerTile.create(
                            VideoTileState(
                                FAKE_TILE_DEFAULT_INT,
                                FAKE_TILE_DEFAULT_STRING,
                                FAKE_TILE_DEFAULT_INT,
                                FAKE_TILE_DEFAULT_INT,
                                VideoPauseState.Unpaused,
                                true
                            )
                        ).apply {
                            name = User.current().fullName
                            avatarUrl = User.current().avatarUrl
                        }
                    )
                } else {
                    adapter.broadcast.speakerTiles[existingIndex].videoTile = VideoTileState(
                        FAKE_TILE_DEFAULT_INT,
                        adapter.broadcast.chimeMeetingData?.externalId ?: FAKE_TILE_DEFAULT_STRING,
                        FAKE_TILE_DEFAULT_INT,
                        FAKE_TILE_DEFAULT_INT,
                        VideoPauseState.Unpaused,
                        true
                    )
                }
            }
            return adapter
        }
    }

    /**
     * Set on every onCreateViewHolder and read in onBindViewHolder to size items, so it is
     * assigned before any bind.
     */
    private lateinit var parent: ViewGroup
    /**
     * True while the camera renders directly into the local view instead of through a Chime tile;
     * addVideoTile and releaseVideoTile clear it.
     */
    private var cameraPreviewActive: Boolean = false

    private var pipMode: Boolean = false
    private var meetingSession: DefaultMeetingSession? = null
    /**
     * Slot targets used by tileAt; secondarySpeakerTile is the screen sharer's own camera tile,
     * found in addSpeakerTile.
     */
    private var activeSpeakerTile: LiveSpeakerTile? = null
    private var secondarySpeakerTile: LiveSpeakerTile? = null
    private var orientation: Int = ORIENTATION_PORTRAIT

    /**
     * The view most recently created for a LOCAL item; its camera state decides renderView and its
     * video sink is detached on release.
     */
    var localSpeakerView: LiveSpeakerView? = null

    /**
     * Every holder gets a new render view initialised with the shared EGL factory. For LOCAL items
     * the camera device and mirroring are applied, and capture starts or stops from the saved
     * preference, which defaults to enabled when never saved.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveSpeakerViewHolder {
        this.parent = parent

        val videoView = DefaultVideoRenderView(parent.context).apply {
            setLogger(this@LiveSpeakerAdapter.logger)
            init(this@LiveSpeakerAdapter.eglCoreFactory)
        }

        return LiveSpeakerViewHolder(LiveSpeakerView(parent.context).apply {
            initialize(videoView)
            if (viewType == LOCAL) {
                localSpeakerView = this
                val surfaceTextureCaptureSource = video
                if (cameraPreviewActive) {
                    cameraCaptureSource.addVideoSink(surfaceTextureCaptureSource)
                }
                cameraCaptureSource.setDevice(broadcast.selectedCamera)
                surfaceTextureCaptureSource.setMirror(broadcast.isCameraMirrored())
                // Configure camera according to saved prefs.
                if (SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveCameraPreviewEnabledKey(), true)) {
                    localSpeakerView?.let { localSpeaker ->
                        localSpeaker.avatar?.gone()
                        localSpeaker.setCameraEnabled(true)
                    }
                    cameraCaptureSource.start()
                } else {
                    localSpeakerView?.let { localSpeaker ->
                        localSpeaker.avatar?.visible()
                        localSpeaker.setCameraEnabled(false)
                    }
                    cameraCaptureSource.stop()
                }

            }
        })
    }

    /** The tile that [position] shows. */
    private fun tileAt(position: Int): LiveSpeakerTile {
        // Maps an adapter position to a tile. In picture-in-picture, slot 0 shows the first list
        // entry when content exists, because addSpeakerTile inserts content at index 0; otherwise
        // it shows the active speaker. In screen sharing, slot 1 shows the active speaker, then
        // the sharer's camera, then list entry 1. Example: list [content, A, B], no active
        // speaker, secondary A: slot 1 shows A.
        return if (position == ACTIVE_SPEAKER_PIP_POS && pipMode) {
            if (hasContentTile()) {
                broadcast.speakerTiles.firstOrNull() ?: broadcast.speakerTiles[position]
            } else {
                activeSpeakerTile ?: broadcast.speakerTiles[position]
            }
        } else if (position == ACTIVE_SPEAKER_SCREEN_SHARING_POS && hasContentTile()) {
                activeSpeakerTile ?: secondarySpeakerTile ?: broadcast.speakerTiles[position]
        } else {
            broadcast.speakerTiles[position]
        }
    }

    override fun onBindViewHolder(holder: LiveSpeakerViewHolder, position: Int) {
        val tile = tileAt(position)

        // True only for the local attendee's own tile while the local camera is enabled; remote
        // tiles always get false.
        val renderView = (broadcast.attendeeId == tile.attendeeId) && (localSpeakerView?.isCameraEnabled() ?: false)
        val session = meetingSession

        // Portrait uses one full-width column below 4 items, else two columns. Landscape puts up
        // to 3 items side by side, and from 4 items on uses ceil(n/2) columns over two rows.
        // Example: landscape with 5 items gives 5/2 + 5%2 = 3 columns, so width/3 and height/2.
        val itemWidth: Int = if (orientation == ORIENTATION_PORTRAIT) {
            if (itemCount >= 0 && itemCount < 4) {
                parent.width
            } else {
                parent.width / PORT_MAX_COLUMNS
            }
        } else {
            if (itemCount > 0) {
                parent.width / (if (itemCount >= 0 && itemCount < 4) itemCount else (itemCount / 2) + (itemCount % 2))
            } else {
                parent.width
            }
        }

        // Portrait height splits among items below 4, else among ceil(n/2) rows. Example: 5 items
        // give height/3 at half width.
        val itemHeight: Int = if (orientation == ORIENTATION_PORTRAIT) {
            if (itemCount > 0) {
                parent.height / (if (itemCount >= 0 && itemCount < 4) itemCount else (itemCount / 2) + (itemCount % 2))
            } else {
                parent.height
            }
        } else {
            if (itemCount >= 0 && itemCount < 4) {
                parent.height
            } else {
                parent.height / 2
            }
        }

        // Content, and the only remote speaker of a single-speaker broadcast, are fitted so the
        // whole frame shows; every other tile is cropped to fill.
        val scaleType = if (tile.isContent() || (broadcast.isSingleSpeaker() && !tile.isLocalTile())) {
            VideoScalingType.AspectFit
        } else {
            VideoScalingType.AspectFill
        }

        // The outline goes only on the active speaker's tile, and only while
        // shouldHighlightSpeaker allows it.
        val highlight = shouldHighlightSpeaker() && tile == activeSpeakerTile
        holder.bindTo(
            renderView,
            tile,
            session,
            itemHeight,
            itemWidth,
            scaleType,
            highlight,
            broadcast.liveSpace.isTransmitting,
            if (pipMode) SPEAKER_TAG_PIP_MAX_LENGTH else SPEAKER_TAG_REGULAR_MAX_LENGTH,
            broadcast.isSingleSpeaker() && (!broadcast.liveSpace.isPortrait && orientation == ORIENTATION_PORTRAIT),
            !pipMode
        )
    }

    /**
     * A tile whose non-empty chimeAttendeeId is already listed only updates that entry's identity
     * and rebinds its position. New tiles are placed by kind: at most one local tile, filled in
     * from the current user; content first; others appended.
     */
    fun addSpeakerTile(speakerTile: LiveSpeakerTile) {
        // Update the existing tile for this Chime attendee.
        broadcast.speakerTiles.indexOfFirst {
            it.chimeAttendeeId.isNotEmpty() && it.chimeAttendeeId == speakerTile.chimeAttendeeId
        }.also { existingTileIndex ->
            if (existingTileIndex != -1) {
                broadcast.speakerTiles[existingTileIndex].apply {
                    attendeeId = speakerTile.attendeeId
                    name = speakerTile.name
                    avatarUrl = speakerTile.avatarUrl
                }
                notifyItemChanged(existingTileIndex)
                return
            }
        }

        // If we don't have the screen sharing secondary tile for remote peers, try to retrieve it.
        if (secondarySpeakerTile == null) {
            broadcast.speakerTiles.firstOrNull { it.isContent() }?.let { contentTile ->
                // Possible screen sharer found
                broadcast.speakerTiles.firstOrNull { speakerTile ->
                    speakerTile.chimeAttendeeId == contentTile.chimeAttendeeId &&
                            !speakerTile.isContent()
                }.also { tile ->
                    secondarySpeakerTile = tile
                }
            }
        }

        if (speakerTile.isLocalTile()) {
            if (broadcast.speakerTiles.any { it.isLocalTile() }) return

            speakerTile.name = User.current().fullName
            speakerTile.avatarUrl = User.current().avatarUrl
            speakerTile.attendeeId = broadcast.attendeeId
            broadcast.speakerTiles.add(speakerTile)
            notifyDataSetChanged()
        } else if (speakerTile.isContent()) {
            broadcast.speakerTiles.add(0, speakerTile)
            notifyDataSetChanged()
        } else {
            broadcast.speakerTiles.add(speakerTile)
            notifyDataSetChanged()
        }
    }

    /**
     * The first real video tile ends the direct preview by detaching the camera sink. The video is
     * then attached to the tile with a matching Chime attendee id, or a new tile goes through
     * addSpeakerTile's placement rules.
     */
    fun addVideoTile(videoTileState: VideoTileState) {
        if (cameraPreviewActive) {
            localSpeakerView?.video?.let { video ->
                cameraCaptureSource.removeVideoSink(video)
                cameraPreviewActive = false
            }
        }
        // Attach the video to the existing tile for this Chime attendee.
        broadcast.speakerTiles.indexOfFirst {
            it.chimeAttendeeId.isNotEmpty() && it.chimeAttendeeId == videoTileState.attendeeId
        }.also { existingTileIndex ->
            if (existingTileIndex != -1) {
                broadcast.speakerTiles[existingTileIndex].videoTile = videoTileState
                notifyItemChanged(existingTileIndex)
                return
            }
        }
        addSpeakerTile(LiveSpeakerTile.create(videoTileState))
    }

    fun hasContentTile(): Boolean {
        // Scans the list itself, while getItemCount uses the broadcast's own hasContentTile flag.
        return broadcast.speakerTiles.any { it.isContent() }
    }

    /**
     * False while content exists, in picture-in-picture, with no active speaker, or with fewer
     * than 3 tiles. Example: 2 tiles never highlight.
     */
    private fun shouldHighlightSpeaker(): Boolean {
        val totalSpeakers = broadcast.speakerTiles.size

        if (hasContentTile() || pipMode || activeSpeakerTile == null || totalSpeakers < NUM_MIN_SPEAKER_HIGHLIGHT) {
            return false
        }
        return true
    }

    /**
     * Uses the tile's index in the list as its position, which matches the adapter position only
     * in the plain grid layout, where the callers use it.
     */
    private fun notifyTileChanged(tile: LiveSpeakerTile) {
        val tilePosition = broadcast.speakerTiles.indexOfFirst { it == tile }
        if (tilePosition != -1) {
            notifyItemChanged(tilePosition)
        }
    }

    /**
     * Picture-in-picture shows 1 slot; sharing with at least 2 tiles shows 2 slots (content and
     * speaker); otherwise every tile is shown.
     */
    override fun getItemCount(): Int {
        return when {
            pipMode -> NUM_PIP_TILES
            broadcast.hasContentTile && broadcast.speakerTiles.size >= 2 -> NUM_SCREEN_SHARING_TILES
            else -> broadcast.speakerTiles.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Goes through tileAt, so the view type follows whatever tile a remapped slot currently
        // shows.
        val tile = tileAt(position)
        return if (tile.isLocalTile()) {
            LOCAL
        } else if (tile.isContent()) {
            CONTENT
        } else {
            REMOTE
        }
    }

    /**
     * Index in the list, or null when there is no local tile.
     */
    fun getLocalSpeakerPosition(): Int? {
        broadcast.speakerTiles.indexOfFirst { it.isLocalTile() }.also { localTileIndex ->
            return if (localTileIndex != -1) {
                localTileIndex
            } else {
                null
            }
        }
    }

    /**
     * Unbinds the tile from the session, if one is set. For the local tile, it also detaches and
     * releases the local render view, clears preview mode and stops capture, and the stop runs
     * even without a local view. The video state is cleared in every case.
     */
    private fun releaseVideoTile(speakerTile: LiveSpeakerTile) {
        speakerTile.videoTile?.let { videoTile ->
            meetingSession?.audioVideo?.unbindVideoView(videoTile.tileId)

            if (videoTile.isLocalTile) {
                localSpeakerView?.video?.let { video ->
                    cameraCaptureSource.removeVideoSink(video)
                    video.release()
                    cameraPreviewActive = false
                }
                cameraCaptureSource.stop()
            }
        }
        speakerTile.videoTile = null
    }

    /**
     * Matches the app attendeeId, not the Chime id, and removes only the first match. The active
     * speaker is reset without a notification because a full refresh follows.
     */
    fun removeSpeakerTile(attendeeId: Long) {
        broadcast.speakerTiles.indexOfFirst { it.attendeeId == attendeeId }.also { position ->
            if (position != -1) {
                val tile = broadcast.speakerTiles[position]
                releaseVideoTile(tile)
                if (tile == activeSpeakerTile) {
                    resetActiveSpeaker(false)
                }
                if (tile.isContent() || tile == secondarySpeakerTile) {
                    secondarySpeakerTile = null
                }
                if (tile.isLocalTile()) {
                    localSpeakerView = null
                }
                broadcast.speakerTiles.removeAt(position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The tile stays, without video, unless releasing the video left it empty.
     */
    fun removeVideoTile(videoTileState: VideoTileState) {
        broadcast.speakerTiles.indexOfFirst { it.tileId == videoTileState.tileId }.also { position ->
            if (position != -1) {
                val speakerTile = broadcast.speakerTiles[position]
                releaseVideoTile(speakerTile)
                if (speakerTile.isEmpty()) {
                    broadcast.speakerTiles.removeAt(position)
                    notifyDataSetChanged()
                } else {
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * In the fixed-slot layouts the slot itself is rebound; otherwise the old tile's position is.
     * Callers pass false when a full refresh follows anyway.
     */
    fun resetActiveSpeaker(forceUpdateTile: Boolean = true) {
        if (pipMode && !hasContentTile()) {
            activeSpeakerTile = null
            if (forceUpdateTile) {
                notifyItemChanged(ACTIVE_SPEAKER_PIP_POS)
            }
            return
        }
        if (!pipMode && hasContentTile()) {
            activeSpeakerTile = null
            if (forceUpdateTile) {
                notifyItemChanged(ACTIVE_SPEAKER_SCREEN_SHARING_POS)
            }
            return
        }
        val old = activeSpeakerTile
        activeSpeakerTile = null
        if (old != null && forceUpdateTile) {
            notifyTileChanged(old)
        }
    }

    /**
     * Uses the iterator so tiles can be removed during the loop, and notifies once only if
     * something was removed; tiles that keep their entry are not rebound here.
     */
    fun resetAllVideoTiles() {
        var wasRemoved = false
        val iter = broadcast.speakerTiles.iterator()
        while (iter.hasNext()) {
            val tile = iter.next()
            releaseVideoTile(tile)
            if (tile.isEmpty()) {
                iter.remove()
                wasRemoved = true
            }
        }
        if (wasRemoved) {
            notifyDataSetChanged()
        }
    }

    /**
     * An unknown id leaves no active speaker. The highlight state is read before the change so
     * that a tile losing its outline is also rebound.
     */
    fun setActiveSpeaker(attendeeId: String) {
        val old = activeSpeakerTile
        val wasHighlighted = shouldHighlightSpeaker()
        activeSpeakerTile = broadcast.speakerTiles.firstOrNull { it.chimeAttendeeId == attendeeId }
        if (pipMode && !hasContentTile()) {
            notifyItemChanged(ACTIVE_SPEAKER_PIP_POS)
            return
        }
        if (!pipMode && hasContentTile()) {
            notifyItemChanged(ACTIVE_SPEAKER_SCREEN_SHARING_POS)
            return
        }
        // Outside the fixed-slot layouts, the old and new tiles are rebound only while
        // highlighting applies before or after the change.
        if (wasHighlighted || shouldHighlightSpeaker()) {
            if (old != null) {
                notifyTileChanged(old)
            }
            activeSpeakerTile?.let { notifyTileChanged(it) }
        }
    }

    /**
     * Item sizes depend on orientation, so a change rebinds everything; the same value does
     * nothing.
     */
    fun toggleOrientation(newOrientation: Int) {
        if (orientation != newOrientation) {
            orientation = newOrientation
            notifyDataSetChanged()
        }
    }

    /**
     * Item count and slot mapping change with the mode, so the whole list is refreshed.
     */
    fun togglePipMode(isInPipMode: Boolean) {
        if (pipMode != isInPipMode) {
            pipMode = isInPipMode
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds the local tile's list position, for example after the camera is toggled.
     */
    fun updateLocalSpeaker() {
        getLocalSpeakerPosition()?.let { localSpeakerPosition ->
            notifyItemChanged(localSpeakerPosition)
        }
    }

    /**
     * Only while previewing, the placeholder local tile takes the real ids. A later addVideoTile
     * whose attendeeId equals the externalId then attaches to it instead of adding a second tile.
     */
    fun updateLocalSpeakerTile(data: ChimeMeetingData) {
        if (cameraPreviewActive) {
            broadcast.speakerTiles.firstOrNull { it.isLocalTile() }?.let { speakerTile ->
                speakerTile.apply {
                    attendeeId = data.attendeeId
                    chimeAttendeeId = data.externalId
                }
            }
        }
    }

    /**
     * Full refresh so every holder is rebound with the new session.
     */
    fun updateMeetingSession(meetingSession: DefaultMeetingSession) {
        this.meetingSession = meetingSession
        notifyDataSetChanged()
    }

    /**
     * Only the first tile for this Chime attendee is updated, and it is rebound only when the mute
     * state actually changes.
     */
    fun updateMuteState(chimeAttendeeId: String, isMuted: Boolean) {
        broadcast.speakerTiles.indexOfFirst { it.chimeAttendeeId == chimeAttendeeId }.also {
            if (it != -1 && broadcast.speakerTiles[it].isMuted != isMuted) {
                broadcast.speakerTiles[it].isMuted = isMuted
                notifyItemChanged(it)
            }
        }
    }
}
