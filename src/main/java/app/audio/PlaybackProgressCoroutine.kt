package app.audio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Advances the playback position by one second every 500 ms, capped at 603000 ms,
 * for as long as [isPaused] is false.
 */
internal fun playbackProgressEffect(
    isPaused: Boolean,
    positionState: MutableState<Long>,
): suspend CoroutineScope.() -> Unit = {
    while (!isPaused) {
        // isPaused is the captured argument, so once the loop starts it ends only when its
        // coroutine is cancelled.
        positionState.value += 1000L
        // 603000 ms is 10:03.
        if (positionState.value > 603000L) positionState.value = 603000L
        delay(500L)
    }
}
