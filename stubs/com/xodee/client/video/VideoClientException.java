// Stand-in for com.xodee.client.video.VideoClientException of the Amazon Chime SDK's media client
// (software.aws.chimesdk:amazon-chime-sdk-media), which no registry here serves.
package com.xodee.client.video;

/** Thrown when the meeting's video client fails. */
public class VideoClientException extends Exception {
}
