package app.audio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * The recorder's clock: adds 1 000 ms to [duration] every second until [stopped].
 */
suspend fun RecordingClock(stopped: Boolean, duration: MutableState<Long>) {
    while (!stopped) {
        delay(1000L)
        duration.value += 1000L
    }
}
