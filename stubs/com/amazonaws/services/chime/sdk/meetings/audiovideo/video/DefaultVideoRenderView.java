// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

import android.content.Context;
import android.view.View;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger;

/**
 * A view that shows the frames it receives once init has given it a GL factory; release detaches
 * it again. It keeps the last frame and redraws when one arrives. Like the SDK's render view it
 * measures by its frame's aspect ratio, within the room it is given; with no frame it takes all of it.
 */
public class DefaultVideoRenderView extends View implements VideoSink {
    private static final String TAG = "DefaultVideoRenderView";

    private Logger logger;
    private boolean mirror;
    private EglCoreFactory eglCoreFactory;
    private VideoFrame lastFrame;

    public DefaultVideoRenderView(Context context) {
        super(context);
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public boolean getMirror() {
        return mirror;
    }

    /** Flips the picture horizontally. */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        setScaleX(mirror ? -1f : 1f);
    }

    public void init(EglCoreFactory eglCoreFactory) {
        this.eglCoreFactory = eglCoreFactory;
        if (logger != null) {
            logger.info(TAG, "Initialized render view");
        }
    }

    public void release() {
        eglCoreFactory = null;
        lastFrame = null;
        if (logger != null) {
            logger.info(TAG, "Released render view");
        }
        postInvalidate();
    }

    @Override
    public void onVideoFrameReceived(VideoFrame frame) {
        if (eglCoreFactory == null) {
            return;
        }
        VideoFrame previous = lastFrame;
        lastFrame = frame;
        if (previous == null || previous.getWidth() * frame.getHeight() != frame.getWidth() * previous.getHeight()) {
            post(this::requestLayout);
        }
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxWidth = getDefaultSize(Integer.MAX_VALUE, widthSpec);
        int maxHeight = getDefaultSize(Integer.MAX_VALUE, heightSpec);
        VideoFrame frame = lastFrame;
        if (frame == null || frame.getWidth() == 0 || frame.getHeight() == 0) {
            setMeasuredDimension(maxWidth, maxHeight);
            return;
        }
        float aspect = frame.getWidth() / (float) frame.getHeight();
        int width = Math.min(maxWidth, Math.round(maxHeight * aspect));
        int height = Math.min(maxHeight, Math.round(width / aspect));
        setMeasuredDimension(MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY ? maxWidth : width,
                MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? maxHeight : height);
    }
}
