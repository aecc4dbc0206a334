package app.audio

import androidx.compose.runtime.MutableState
import com.syrino.android.features.audio.AudioAttachmentState
import kotlinx.coroutines.delay

// Advances the elapsed time while playing and resets it once the end is reached.
internal suspend fun playbackTimerCoroutine(
    status: MutableState<AudioAttachmentState>,
    elapsedMs: MutableState<Long>
) {
    // Returns at once unless playing.
    if (status.value != AudioAttachmentState.PLAYING) return
    // Each 100 ms tick adds a full second, so 60 s plays in about 6 s.
    while (elapsedMs.value < 60_000L && status.value == AudioAttachmentState.PLAYING) {
        delay(100); elapsedMs.value += 1_000L
    }
    // Only reaching the end resets; a pause keeps the elapsed time.
    if (elapsedMs.value >= 60_000L) {
        status.value = AudioAttachmentState.IDLE
        elapsedMs.value = 0L
    }
}
