/*
 * Previews an audio attachment whose download climbs and then fails. Two remembered states,
 * progress and status, are shared: the launched coroutine writes them over time, the component
 * reads them on each recomposition, and the retry action writes them back to their starting
 * values.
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

@Preview
@Composable
fun AudioDownloadPreviewComposable() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = MNTheme.spaces.spacing200),
        contentAlignment = Alignment.Center
    ) {
        val progress = remember { mutableStateOf(0f) }
        // Starts in DOWNLOADING so the progress bar shows from the first frame.
        val status = remember { mutableStateOf(AudioAttachmentState.DOWNLOADING) }

        // Keyed on Unit, so it runs once per entry into composition: progress rises by 0.1 every
        // 100 ms to 0.8, then after 500 ms status becomes FAILED.
        LaunchedEffect(Unit) { downloadProgressSimulation(progress, status) }

        AudioAttachmentComponent(
            model = AudioAttachmentModel(
                source = "sample.m4a",
                durationMs = 75_000,
                state = status.value,
                downloadProgress = progress.value,
                onRetry = remember { PreviewDownloadAction(progress, status) }
            )
        )
    }
}
