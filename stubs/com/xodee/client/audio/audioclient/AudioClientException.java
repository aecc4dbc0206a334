// Stand-in for com.xodee.client.audio.audioclient.AudioClientException of the Amazon Chime SDK's
// media client (software.aws.chimesdk:amazon-chime-sdk-media), which no registry here serves.
package com.xodee.client.audio.audioclient;

/** Thrown when the meeting's audio client fails. */
public class AudioClientException extends Exception {
}
