// Stand-in for com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.session;

import android.content.Context;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory;
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A meeting session and its audio and video controls. No meeting service can be reached here, so
 * the controls only keep the session's local state: whether local video is on, which camera it
 * uses, and which view each video tile is bound to.
 */
public class DefaultMeetingSession {
    private static final String TAG = "DefaultMeetingSession";

    private final Logger logger;
    private final Context context;
    private final EglCoreFactory eglCoreFactory;
    private final AudioVideoFacade audioVideo = new AudioVideoFacade() {
        @Override
        public void stopLocalVideo() {
            localVideoOn = false;
            logger.info(TAG, "Local video stopped");
        }

        @Override
        public void switchCamera() {
            camera = camera == MediaDeviceType.VIDEO_FRONT_CAMERA
                    ? MediaDeviceType.VIDEO_BACK_CAMERA
                    : MediaDeviceType.VIDEO_FRONT_CAMERA;
            logger.info(TAG, "Switched camera to " + camera);
        }

        @Override
        public void bindVideoView(VideoSink videoView, int tileId) {
            boundViews.put(tileId, videoView);
        }

        @Override
        public void unbindVideoView(int tileId) {
            boundViews.remove(tileId);
        }
    };
    private final Map<Integer, VideoSink> boundViews = new ConcurrentHashMap<>();
    private volatile boolean localVideoOn = true;
    private volatile MediaDeviceType camera = MediaDeviceType.VIDEO_FRONT_CAMERA;

    public DefaultMeetingSession(Logger logger, Context context, EglCoreFactory eglCoreFactory) {
        this.logger = logger;
        this.context = context;
        this.eglCoreFactory = eglCoreFactory;
    }

    public AudioVideoFacade getAudioVideo() {
        return audioVideo;
    }
}
