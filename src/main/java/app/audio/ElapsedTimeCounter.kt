/*
 * Counts elapsedMs up by one second per real second until it passes 603,000 ms.
 */
package app.audio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun elapsedTimeCounter(elapsedMs: MutableState<Long>) {
    while (elapsedMs.value <= 603_000L) {
        delay(1000)
        elapsedMs.value += 1000L
    }
}
