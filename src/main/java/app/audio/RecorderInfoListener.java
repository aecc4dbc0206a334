/*
 * Turns MediaRecorder info events into AudioRecorder state changes. Hitting the duration limit or
 * the file-size limit sets the shared state to LimitReached with a warning log. Any other event is
 * only logged at debug level along with both codes.
 */
package app.audio;

import android.media.MediaRecorder;

import com.syrino.android.features.audio.AudioRecorder;

import timber.log.Timber;

import app.text.LogFormatter;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final AudioRecorder recorder;

    public RecorderInfoListener(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public final void onInfo(MediaRecorder mediaRecorder, int i, int i2) {
        AudioRecorder.Companion companion = AudioRecorder.Companion;
        AudioRecorder audioRecorder = this.recorder;
        // 800 is MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 801 is MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
        if (i != 800) {
            if (i != 801) {
                // Unrecognised codes do not change the recorder state; for example, code 1 with
                // extra 0 produces only a debug log.
                Timber.Forest.d(LogFormatter.format(i, i2, "MediaRecorder info: what=", ", extra="));
                return;
            }
            Timber.Forest.w("Recording reached maximum file size limit");
            // Both limit codes publish the same LimitReached singleton and differ only in the
            // warning text. The listener itself does not stop or release the MediaRecorder.
            audioRecorder.stateMutable.setValue(AudioRecorder.RecorderState.LimitReached.INSTANCE);
            return;
        }
        Timber.Forest.w("Recording reached maximum duration limit");
        audioRecorder.stateMutable.setValue(AudioRecorder.RecorderState.LimitReached.INSTANCE);
    }
}
