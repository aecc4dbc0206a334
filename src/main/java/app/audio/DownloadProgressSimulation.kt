package app.audio

import androidx.compose.runtime.MutableState
import com.syrino.android.features.audio.AudioAttachmentState
import kotlinx.coroutines.delay

// Simulates a download that stalls at 80% and then fails.
internal suspend fun downloadProgressSimulation(progress: MutableState<Float>, status: MutableState<AudioAttachmentState>) {
    // Adds 0.1 every 100 ms until progress reaches 0.8, about 0.8 s.
    while (progress.value < 0.8f) { delay(100); progress.value += 0.1f }
    // Holds the stalled value for half a second before failing.
    delay(500)
    status.value = AudioAttachmentState.FAILED
}
