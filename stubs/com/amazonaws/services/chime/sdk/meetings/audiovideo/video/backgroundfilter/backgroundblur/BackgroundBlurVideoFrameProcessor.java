// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur;

import android.content.Context;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoFrame;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A step in a video chain that blurs the background of each frame and passes it on to its sinks.
 * The segmentation model and GL blur are not here, so frames pass on unblurred.
 */
public class BackgroundBlurVideoFrameProcessor implements VideoSource, VideoSink {
    private final Logger logger;
    private final EglCoreFactory eglCoreFactory;
    private final Context context;
    private final BackgroundBlurConfiguration configuration;
    private final CopyOnWriteArraySet<VideoSink> sinks = new CopyOnWriteArraySet<>();

    public BackgroundBlurVideoFrameProcessor(Logger logger, EglCoreFactory eglCoreFactory, Context context,
                                             BackgroundBlurConfiguration configuration) {
        this.logger = logger;
        this.eglCoreFactory = eglCoreFactory;
        this.context = context;
        this.configuration = configuration;
    }

    @Override
    public void addVideoSink(VideoSink sink) {
        sinks.add(sink);
    }

    @Override
    public void removeVideoSink(VideoSink sink) {
        sinks.remove(sink);
    }

    @Override
    public void onVideoFrameReceived(VideoFrame frame) {
        for (VideoSink sink : sinks) {
            sink.onVideoFrameReceived(frame);
        }
    }

    /** The SDK's processor frees its thread and GL state here; this one holds neither. */
    public void release() {
    }
}
