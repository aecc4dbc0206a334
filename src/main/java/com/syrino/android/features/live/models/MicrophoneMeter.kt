package com.syrino.android.features.live.models

import android.media.MediaRecorder
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.ActionDispatcher
import timber.log.Timber
import java.io.File

/**
 * Measures how loud the microphone is, for the level bar of the broadcast setup: while live it
 * records to a scratch file and reads the loudest amplitude every 200 ms, handing the level in
 * decibels to [levelConsumer].
 */
class MicrophoneMeter private constructor(
    val levelConsumer: MNConsumer<Double>
) {
    var recorder: MediaRecorder? = null
        private set

    var isMicrophoneLive: Boolean = false
        private set

    /**
     * Starts listening; [onStarted] runs once the microphone is live. A microphone that can't be
     * opened leaves the meter off.
     */
    @JvmOverloads
    fun start(onStarted: (() -> Unit)? = null) {
        if (isMicrophoneLive) return
        @Suppress("DEPRECATION")
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            mediaRecorder.setOutputFile(File(MBApplication.getContext().cacheDir, SCRATCH_FILE).absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            Timber.w(e, "Could not open the microphone for the level meter")
            mediaRecorder.release()
            return
        }
        recorder = mediaRecorder
        isMicrophoneLive = true
        onStarted?.invoke()
        AppUtil.runAfterDelay(POLL_MILLIS, ActionDispatcher(this, 5))
    }

    /**
     * Stops listening; the polling ends with its next turn.
     */
    fun stop() {
        isMicrophoneLive = false
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                Timber.w(e, "Level meter stopped before recording")
            }
            it.release()
        }
        recorder = null
    }

    companion object {
        private const val SCRATCH_FILE = "microphone_meter.3gp"
        private const val POLL_MILLIS = 200L

        @JvmStatic
        fun create(levelConsumer: MNConsumer<Double>): MicrophoneMeter = MicrophoneMeter(levelConsumer)
    }
}
