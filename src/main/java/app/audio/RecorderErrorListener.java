/*
 * Handles a MediaRecorder error for an AudioRecorder by logging it, publishing an error state and
 * tearing the recording down. The error code becomes either a DeviceBusy error or an Unknown error
 * carrying a message. The recorder's state flow is set to Error before the native recorder is
 * stopped and released. The partial output file is then deleted, and the recorder's timing and
 * amplitude state is reset.
 */
package app.audio;

import android.media.MediaRecorder;

import com.syrino.android.features.audio.AudioError;
import com.syrino.android.features.audio.AudioRecorder;

import java.io.File;

import timber.log.Timber;

import app.text.LogFormatter;
import util.MessageFormatter;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final AudioRecorder recorder;

    public RecorderErrorListener(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public final void onError(MediaRecorder mediaRecorder, int i, int i2) {
        AudioRecorder.Companion companion = AudioRecorder.Companion;
        // The log line is built by LogFormatter.format from both codes and two label strings, so
        // the extra code is logged even though only the first code is used to choose the error.
        Timber.Forest.e(LogFormatter.format(i, i2, "MediaRecorder error: what=", ", extra="));
        // 100 is MediaRecorder.MEDIA_ERROR_SERVER_DIED
        AudioError.RecordingError error = i == 100 ? AudioError.RecordingError.DeviceBusy.INSTANCE
                : new AudioError.RecordingError.Unknown(MessageFormatter.concat(i, "MediaRecorder error: "));
        AudioRecorder audioRecorder = this.recorder;
        // The error state is published before cleanup, so observers see the failure even if the
        // stop or release below throws.
        audioRecorder.stateMutable.setValue(new AudioRecorder.RecorderState.Error(error));
        try {
            // stop and release each have their own catch. A stop that throws, which MediaRecorder
            // does when it is not in a recording state, still lets release run.
            MediaRecorder current = audioRecorder.recorder;
            if (current != null) {
                current.stop();
            }
        } catch (Exception ignored) {
        }
        try {
            // The field is read again here rather than reused from the stop step. Both reads see
            // the same field, which is nulled only afterwards.
            MediaRecorder current = audioRecorder.recorder;
            if (current != null) {
                current.release();
            }
        } catch (Exception ignored) {
        }
        // After this the recorder holds no reference to the released MediaRecorder, so later code
        // sees null instead of a released object.
        audioRecorder.recorder = null;
        File outputFile = audioRecorder.outputFile;
        // The result of delete is ignored, so a file that cannot be removed is left behind with no
        // error.
        if (outputFile != null) {
            outputFile.delete();
        }
        audioRecorder.outputFile = null;
        // The start time and the amplitude are reset to zero so the next recording starts fresh.
        audioRecorder.startTimeMs = 0L;
        audioRecorder.amplitudeMutable.setValue(0);
    }
}
