/*
 * Feeds AudioRecorderComponent with simulated recording data. A timer counts up to 15 000 ms and
 * then freezes. A 256-sample waveform scrolls by dropping its oldest sample and appending a new
 * one every 120 ms. Both loops read the same limit flag, so both stop at 15 000 ms. The reset
 * callback zeroes the timer, bumps timerResets and refills the bars, which restarts both loops.
 */
package app.audio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.features.audio.AudioRecorderComponent
import com.syrino.android.features.audio.AudioRecorderModel
import com.syrino.android.features.audio.formatMsPreview
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Preview composable for [AudioRecorderComponent].
 */
object AudioRecorderPreviewLambda
{
    @Composable
    operator fun invoke()
    {
        var elapsedMs by remember { mutableStateOf(0L) }
        var timerResets by remember { mutableStateOf(0) }
        val hasReachedLimit = elapsedMs >= 15_000L

        val bars = remember {
            mutableStateListOf<Int>().apply {
                for (i in 0 until 256) {
                    // One sine period spans 14 samples, so the base runs from 0 to 100. At i = 0,
                    // sin is 0 and the base is 50. Jitter of -6..6 is then added and the result is
                    // clamped back to 0..100.
                    val t = i / 14.0
                    val base = ((sin(t * 2 * PI) + 1.0) * 50.0).toInt()
                    add((base + Random.nextInt(-6, 7)).coerceIn(0, 100))
                }
            }
        }

        // Keyed on the limit and on resets. When elapsedMs reaches 15 000, the key flips, this loop is cancelled
        // and the relaunch does nothing, so the timer stops.
        LaunchedEffect(hasReachedLimit, timerResets) {
            if (!hasReachedLimit) {
                val start = System.currentTimeMillis()
                while (true) {
                    // Elapsed time is measured from a fixed wall-clock start instead of summing
                    // delays, so delay overshoot does not accumulate.
                    elapsedMs = System.currentTimeMillis() - start
                    delay(100)
                }
            }
        }

        LaunchedEffect(hasReachedLimit) {
            // hasReachedLimit is the value captured at launch, so this condition never changes
            // inside the loop. The loop ends only when a key change cancels the effect.
            while (!hasReachedLimit) {
                delay(120)
                bars.removeAt(0)
                val t = System.currentTimeMillis() / 1000.0
                // Two sines at 1 Hz and 0.7 Hz, weighted 30 and 20 around 50, give a base between
                // 0 and 100.
                val base = (50 + 30 * sin(t * 2 * PI) + 20 * sin(t * 0.7 * 2 * PI)).toInt()
                bars.add((base + Random.nextInt(-10, 11)).coerceIn(0, 100))
            }
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            AudioRecorderComponent(
                model = AudioRecorderModel(
                    formatMsPreview(elapsedMs),
                    bars.toList(),
                    {
                        elapsedMs = 0L
                        // Without this bump the key would stay the same whenever the limit wasn't
                        // reached. The old loop would keep running from its old start and
                        // overwrite the zero.
                        timerResets++
                        bars.clear()
                        // Refilling to 256 keeps the list at the size that removeAt(0) and add
                        // maintain.
                        repeat(256) { bars.add(Random.nextInt(0, 100)) }
                    },
                ),
            )
        }
    }
}
