package app.audio

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.delay
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

/**
 * Scrolls the waveform: every 100 ms, until [stopped], drops the oldest
 * sample and appends a new one that wobbles randomly around a slow sine wave.
 */
suspend fun WaveformRefresher(stopped: Boolean, samples: SnapshotStateList<Int>) {
    var t = 0.0
    while (!stopped) {
        // Sine scaled to 0 to 100. One full cycle takes 12 ticks.
        val base = ((sin(t / 12.0 * 2 * PI) + 1.0) * 50.0).toInt()
        val jitter = Random.nextInt(-8, 9)
        // Jitter of ±8 can push the value past either end of the range, so it is clamped.
        val next = (base + jitter).coerceIn(0, 100)
        if (samples.isNotEmpty()) {
            // Drop the oldest sample and append the fresh one.
            samples.removeAt(0)
            samples.add(next)
        }
        t += 1.0
        delay(100)
    }
}
