// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink;

/** A meeting's audio and video controls: local video, camera choice and the views tiles show in. */
public interface AudioVideoFacade {
    void stopLocalVideo();

    void switchCamera();

    void bindVideoView(VideoSink videoView, int tileId);

    void unbindVideoView(int tileId);
}
