// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture;

import android.content.Context;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoFrame;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink;
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice;
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The camera capture source: keeps its sinks, its device and whether it runs. No camera can be
 * opened here: while it runs on a device, each sink gets a blank frame of the SDK's default
 * capture size (960x720), so a preview takes the camera's shape.
 */
public class DefaultCameraCaptureSource implements CameraCaptureSource {
    private static final String TAG = "DefaultCameraCaptureSource";
    private static final int FRAME_WIDTH = 960;
    private static final int FRAME_HEIGHT = 720;

    private final Context context;
    private final Logger logger;
    private final DefaultSurfaceTextureCaptureSourceFactory surfaceTextureCaptureSourceFactory;
    private final CopyOnWriteArraySet<VideoSink> sinks = new CopyOnWriteArraySet<>();
    private volatile MediaDevice device;
    private volatile boolean running;
    private volatile boolean torchEnabled;

    public DefaultCameraCaptureSource(Context context, Logger logger,
                                      DefaultSurfaceTextureCaptureSourceFactory surfaceTextureCaptureSourceFactory) {
        this.context = context;
        this.logger = logger;
        this.surfaceTextureCaptureSourceFactory = surfaceTextureCaptureSourceFactory;
    }

    @Override
    public MediaDevice getDevice() {
        return device;
    }

    /** Switches to another camera; a running capture goes on from the new one. */
    @Override
    public void setDevice(MediaDevice device) {
        this.device = device;
        logger.info(TAG, "Camera device set to " + device);
    }

    /** Whether the flash light is asked to stay on; the back camera honours it. */
    public boolean getTorchEnabled() {
        return torchEnabled;
    }

    public void setTorchEnabled(boolean torchEnabled) {
        this.torchEnabled = torchEnabled;
        logger.info(TAG, "Torch " + (torchEnabled ? "on" : "off"));
    }

    /** Turns to the camera facing the other way (front to back, back to front). */
    public void switchCamera() {
        MediaDeviceType next = device != null && device.getType() == MediaDeviceType.VIDEO_FRONT_CAMERA
                ? MediaDeviceType.VIDEO_BACK_CAMERA
                : MediaDeviceType.VIDEO_FRONT_CAMERA;
        setDevice(new MediaDevice(next.name(), next, next.name()));
    }

    @Override
    public void start() {
        running = true;
        logger.info(TAG, "Camera capture started on " + device);
        for (VideoSink sink : sinks) {
            sendFrame(sink);
        }
    }

    @Override
    public void stop() {
        running = false;
        logger.info(TAG, "Camera capture stopped");
    }

    @Override
    public void addVideoSink(VideoSink sink) {
        sinks.add(sink);
        if (running) {
            sendFrame(sink);
        }
    }

    private void sendFrame(VideoSink sink) {
        if (device != null) {
            sink.onVideoFrameReceived(new VideoFrame(System.nanoTime(), FRAME_WIDTH, FRAME_HEIGHT));
        }
    }

    @Override
    public void removeVideoSink(VideoSink sink) {
        sinks.remove(sink);
    }
}
