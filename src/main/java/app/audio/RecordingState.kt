package app.audio

import android.media.MediaRecorder
import java.io.File

/**
 * Internal state for audio recording.
 *
 * [EMPTY] holds the default, inactive state.
 *
 * @property amplitudeHistory Amplitude samples used for the waveform visualization.
 */
data class RecordingState(
    val recorder: MediaRecorder? = null,
    val outputFile: File? = null,
    val startTimeMs: Long = 0L,
    val maxDurationMs: Long = 5L * 60 * 1000, // 5 minutes
    val amplitudeHistory: List<Int> = emptyList(),
    val isActive: Boolean = false,
    val error: String? = null
)
{
    /**
     * EMPTY holds every default: no recorder or file, inactive, with a 300 000 ms cap.
     */
    companion object
    {
        val EMPTY = RecordingState()
    }
}
