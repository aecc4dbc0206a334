// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CameraCaptureSource of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource;
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice;

/** A camera as a video source: the device to capture from, started and stopped. */
public interface CameraCaptureSource extends VideoSource {
    MediaDevice getDevice();

    void setDevice(MediaDevice device);

    void start();

    void stop();
}
