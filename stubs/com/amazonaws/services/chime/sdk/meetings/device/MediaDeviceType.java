// Stand-in for com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.device;

/** The kind of a media device. */
public enum MediaDeviceType {
    VIDEO_FRONT_CAMERA,
    VIDEO_BACK_CAMERA
}
