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
suspend fun WaveformSampler(stopped: Boolean, samples: SnapshotStateList<Int>) {
    var t = 0.0
    while (!stopped) {
        // Maps the sine onto 0 to 100 with a 12-tick period, which is 1.2 s at 100 ms per tick.
        val base = ((sin(t / 12.0 * 2 * PI) + 1.0) * 50.0).toInt()
        val jitter = Random.nextInt(-8, 9)
        val next = (base + jitter).coerceIn(0, 100)
        // An empty list is never filled, so the list keeps its length.
        if (samples.isNotEmpty()) {
            samples.removeAt(0)
            samples.add(next)
        }
        t += 1.0
        delay(100)
    }
}
