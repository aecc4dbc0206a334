// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

/** Sends video frames to the sinks added to it. */
public interface VideoSource {
    void addVideoSink(VideoSink sink);

    void removeVideoSink(VideoSink sink);
}
