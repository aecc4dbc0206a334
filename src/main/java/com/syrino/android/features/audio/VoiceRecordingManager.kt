package com.syrino.android.features.audio

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Manages voice recording operations and state for the audio attachment feature.
 *
 * Provides a simplified interface for recording operations:
 * - Start recording with duration limit
 * - Stop and get result
 * - Cancel recording
 * - Observe recording state for UI updates
 *
 * @see AudioRecorderModel for the UI state model emitted by this manager
 * @see AudioRecorder for the underlying recording implementation
 */
class VoiceRecordingManager(
    context: Context
) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others. Children run on
     * the main thread unless they switch dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Starts at the shared IDLE instance, so a new manager reports idle before any recording
     * begins.
     */
    private val recordingState = MutableStateFlow<RecordingState>(RecordingState.IDLE)

    /**
     * Observable state suitable for UI consumption.
     * Emits AudioRecorderModel instances that can be used to render the recording UI.
     */
    val uiModel: StateFlow<AudioRecorderModel?> =
        TODO("Transform internal RecordingState to AudioRecorderModel for UI consumption")

    /**
     * Start recording audio with the specified maximum duration.
     *
     * @param maxDurationMs Maximum recording duration in milliseconds (default: 5 minutes)
     */
    fun startRecording(maxDurationMs: Long = 300_000L) {
        TODO("Check permissions, create output file, initialize AudioRecorder, start recording")
    }

    /**
     * Stop the current recording and return the result.
     *
     * @return RecordingResult of the recording, or null
     */
    fun stopRecording(): AudioRecorder.RecordingResult? {
        TODO("Stop AudioRecorder, get result, reset state, return recording result")
    }

    /**
     * Cancel the current recording without saving.
     */
    fun cancelRecording() {
        TODO("Cancel AudioRecorder, delete partial file, reset state")
    }

    /**
     * Release resources when the manager is no longer needed.
     */
    fun release() {
        TODO("Release AudioRecorder, cancel coroutines, cleanup resources")
    }

    /** Internal recording state of the manager. */
    class RecordingState {
        companion object {
            /**
             * A single shared instance. RecordingState declares no equals, so IDLE equals only
             * itself, and StateFlow does not re-emit when IDLE is set again.
             */
            val IDLE = RecordingState()
        }
    }
}
