package app.audio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.features.audio.AudioRecorderComponent
import com.syrino.android.features.audio.AudioRecorderModel
import com.syrino.android.features.audio.formatMsPreview
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

/**
 * Preview of [AudioRecorderComponent], centred in a full-size box and driven
 * by a ticking elapsed time and an animated waveform.
 */
@Composable
fun RecorderLambda() {
    // Elapsed time in milliseconds; both effects stop once it reaches 603 000.
    val duration = remember { mutableStateOf(597_000L) }
    // When this flips, both effects below relaunch with the new key.
    val continueEnabled = duration.value >= 603_000L

    val waveform = remember {
        mutableStateListOf<Int>().apply {
            // Seeds 256 samples on a 14-sample sine period with ±6 jitter, clamped to 0 to 100.
            // This way the waveform is full from the first frame.
            repeat(256) { i ->
                add(
                    ((sin(i / 14.0 * 2 * PI) + 1.0) * 50.0).toInt()
                        .plus(Random.nextInt(-6, 7))
                        .coerceIn(0, 100)
                )
            }
        }
    }

    // Once continueEnabled is true, the relaunched loops see stopped set and exit.
    LaunchedEffect(continueEnabled) { RecordingClock(continueEnabled, duration) }
    LaunchedEffect(continueEnabled) { WaveformSampler(continueEnabled, waveform) }

    // The model receives a copy of the waveform list, so later changes to the list do not alter
    // this model.
    val model = AudioRecorderModel(
        formatMsPreview(duration.value),
        waveform.toList(),
        // Stopping resets the clock to 0 and draws a fresh waveform.
        { WaveformGenerator(waveform, duration, 1).invoke() },
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        AudioRecorderComponent(model = model)
    }
}
