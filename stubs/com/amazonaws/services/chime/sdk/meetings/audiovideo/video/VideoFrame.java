// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoFrame of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

/** One video frame: its time stamp and size. */
public final class VideoFrame {
    private final long timestampNs;
    private final int width;
    private final int height;

    public VideoFrame(long timestampNs, int width, int height) {
        this.timestampNs = timestampNs;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
