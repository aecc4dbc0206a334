// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

/** One video tile of a meeting: its id, attendee, stream size, pause state and whether it is local. */
public final class VideoTileState {
    private final int tileId;
    private final String attendeeId;
    private final int videoStreamContentWidth;
    private final int videoStreamContentHeight;
    private final VideoPauseState pauseState;
    private final boolean isLocalTile;

    public VideoTileState(int tileId, String attendeeId, int videoStreamContentWidth, int videoStreamContentHeight,
                          VideoPauseState pauseState, boolean isLocalTile) {
        this.tileId = tileId;
        this.attendeeId = attendeeId;
        this.videoStreamContentWidth = videoStreamContentWidth;
        this.videoStreamContentHeight = videoStreamContentHeight;
        this.pauseState = pauseState;
        this.isLocalTile = isLocalTile;
    }

    public int getTileId() {
        return tileId;
    }

    public String getAttendeeId() {
        return attendeeId;
    }

    public boolean isLocalTile() {
        return isLocalTile;
    }
}
