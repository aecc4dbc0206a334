/*
 * Renders the audio attachment in its playing state for a preview. The component sits centred in a
 * full-size box with horizontal padding. A launched coroutine owns the position state and moves it
 * forward, and the component reads that state on each recomposition, so the progress advances
 * without any real playback. All callbacks are empty.
 */
package app.audio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.audio.AudioAttachmentComponent
import com.syrino.android.features.audio.AudioAttachmentModel
import com.syrino.android.features.audio.AudioAttachmentState
import com.syrino.android.features.audio.previewWaveformData
import kotlinx.coroutines.delay

internal object AudioAttachmentPreviewLambda2 {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = MNTheme.spaces.spacing200),
            contentAlignment = Alignment.Center
        ) {
            // 10 min 10 s is 610000 ms.
            val durationMs = 10L * 60L * 1000L + 10L * 1000L // 10:10
            // Starts at 597000 ms, 13 s before the end, so the cap is reached after 13 ticks,
            // about 6.5 s.
            val positionState = remember { mutableStateOf(9L * 60L * 1000L + 57L * 1000L) } // 9:57
            val waveform = remember { previewWaveformData }

            // Because the key is Unit, the effect starts once when it enters composition and is
            // cancelled when it leaves. The loop never ends by itself and keeps writing durationMs
            // once capped.
            LaunchedEffect(Unit) {
                while (true) {
                    // It adds 1000 ms for every 500 ms delay, so the preview runs at twice real
                    // speed.
                    positionState.value += 1000L
                    if (positionState.value > durationMs) positionState.value = durationMs
                    delay(500L)
                }
            }

            AudioAttachmentComponent(
                model = AudioAttachmentModel(
                    source = "sample.m4a",
                    durationMs = durationMs,
                    playbackPosition = positionState.value,
                    state = AudioAttachmentState.PLAYING,
                    waveformData = waveform,
                    onPlayPause = {},
                    onSeek = {},
                    onRetry = {},
                )
            )
        }
    }

}
