package app.audio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Adds 200 ms to [duration] every 200 ms until [stopped], capping the
 * value at 15 000 ms.
 */
suspend fun ElapsedTimer(stopped: Boolean, duration: MutableState<Long>) {
    while (!stopped) {
        duration.value += 200L
        // Clamped after each step, so the value never exceeds 15 000.
        if (duration.value > 15_000L) duration.value = 15_000L
        delay(200L)
    }
}
