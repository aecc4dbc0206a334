package com.syrino.android.features.live.views.holders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoScalingType
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.ui.LiveSpeakerView

/**
 * Holds one [LiveSpeakerView] of the stage and binds a tile into it at the size the stage's
 * layout gives.
 */
class LiveSpeakerViewHolder(
    val speakerView: LiveSpeakerView,
) : RecyclerView.ViewHolder(speakerView) {

    /**
     * Shows [tile]: its video bound through [session] when there is one (this device's own
     * camera only when [renderView]), else the avatar; the name tag unless hidden; the muted mark
     * and the active speaker's frame. A single speaker on a landscape stage in portrait keeps the
     * full width ([fullWidth]).
     */
    @Suppress("UNUSED_PARAMETER")
    fun bindTo(
        renderView: Boolean,
        tile: LiveSpeakerTile,
        session: DefaultMeetingSession?,
        height: Int,
        width: Int,
        scaleType: VideoScalingType,
        highlight: Boolean,
        isTransmitting: Boolean,
        tagMaxLength: Int,
        fullWidth: Boolean,
        showTag: Boolean,
    ) {
        speakerView.layoutParams = (speakerView.layoutParams ?: RecyclerView.LayoutParams(width, height)).apply {
            this.width = if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else width
            this.height = height
        }
        val videoTile = tile.videoTile
        val video = speakerView.video
        val showsVideo = videoTile != null && (!tile.isLocalTile() || renderView)
        if (showsVideo && session != null) {
            session.audioVideo.bindVideoView(video, videoTile!!.tileId)
        }
        speakerView.setCameraEnabled(showsVideo || (tile.isLocalTile() && renderView))
        speakerView.setAvatarUrl(tile.avatarUrl)
        speakerView.setName(tile.name, tagMaxLength, showTag && !tile.isContent())
        speakerView.setMuted(tile.isMuted)
        speakerView.setHighlighted(highlight)
    }
}
