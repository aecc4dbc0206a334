// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur;

/** How strongly the background is blurred. */
public final class BackgroundBlurConfiguration {
    private final float blurStrength;

    public BackgroundBlurConfiguration(float blurStrength) {
        this.blurStrength = blurStrength;
    }
}
