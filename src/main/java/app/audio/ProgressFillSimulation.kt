package app.audio

import androidx.compose.runtime.MutableState
import com.syrino.android.features.audio.AudioAttachmentState
import kotlinx.coroutines.delay

// Simulates a download that completes and leaves the attachment idle.
internal suspend fun progressFillSimulation(
    progress: MutableState<Float>,
    status: MutableState<AudioAttachmentState>
) {
    // Ten 0.1 steps 75 ms apart fill the bar in about 0.75 s.
    while (progress.value < 1f) { delay(75); progress.value += 0.1f }
    // IDLE is what marks the download as done.
    status.value = AudioAttachmentState.IDLE
}
