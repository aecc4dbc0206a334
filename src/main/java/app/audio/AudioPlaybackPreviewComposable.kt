/*
 * Previews an audio attachment that first downloads and then plays with a moving position. A
 * one-shot coroutine fills progress to 1 and sets IDLE, which reveals the waveform. Play/pause
 * flips status, and the status-keyed timer advances elapsedMs to the end, then returns to IDLE at
 * zero.
 */
package app.audio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.audio.AudioAttachmentComponent
import com.syrino.android.features.audio.AudioAttachmentModel
import com.syrino.android.features.audio.AudioAttachmentState
import com.syrino.android.features.audio.previewWaveformData

@Preview
@Composable
fun AudioPlaybackPreviewComposable() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = MNTheme.spaces.spacing200),
        contentAlignment = Alignment.Center
    ) {
        val progress = remember { mutableStateOf(0f) }
        val status = remember { mutableStateOf(AudioAttachmentState.DOWNLOADING) }

        val elapsedMs = remember { mutableStateOf(0L) }
        val data = remember { previewWaveformData }

        LaunchedEffect(Unit) { progressFillSimulation(progress, status) }
        // Keyed on status, so each change cancels the running timer and starts a new one, which
        // exits at once unless PLAYING. It adds 1,000 ms per 100 ms, so the 60,000 ms track ends
        // after about 6 real seconds; a pause keeps elapsedMs, so play resumes from there.
        LaunchedEffect(status.value) { playbackTimerCoroutine(status, elapsedMs) }

        // onPlayPause toggles between PLAYING and IDLE, which restarts the timer effect.
        AudioAttachmentComponent(
            model = AudioAttachmentModel(
                source = "sample.m4a",
                durationMs = 60_000L,
                playbackPosition = elapsedMs.value,
                state = status.value,
                downloadProgress = progress.value,
                waveformData = when(status.value) {
                    // No waveform is passed while the download is still running.
                    AudioAttachmentState.DOWNLOADING -> null
                    else -> data
                },
                onPlayPause = {
                    status.value = if (status.value == AudioAttachmentState.PLAYING) AudioAttachmentState.IDLE else AudioAttachmentState.PLAYING
                }
            )
        )
    }
}
