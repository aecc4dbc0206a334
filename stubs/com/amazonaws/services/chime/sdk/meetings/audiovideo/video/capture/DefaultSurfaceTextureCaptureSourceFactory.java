// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger;

/** Makes the surfaces a camera capture source draws into; holds the logger and GL factory for them. */
public class DefaultSurfaceTextureCaptureSourceFactory {
    private final Logger logger;
    private final EglCoreFactory eglCoreFactory;

    public DefaultSurfaceTextureCaptureSourceFactory(Logger logger, EglCoreFactory eglCoreFactory) {
        this.logger = logger;
        this.eglCoreFactory = eglCoreFactory;
    }
}
