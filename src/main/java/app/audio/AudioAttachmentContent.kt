package app.audio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.audio.AudioAttachmentModel
import com.syrino.android.features.audio.AudioAttachmentState
import com.syrino.android.features.audio.DownloadingContent
import com.syrino.android.features.audio.FailedContent
import com.syrino.android.features.audio.AudioAttachmentRow
import com.syrino.android.features.audio.ProcessingContent

/**
 * Main content composable for an audio attachment.
 *
 * Shows the content matching the attachment's state: downloading,
 * processing, failed, or the playback controls.
 */
class AudioAttachmentContent(
    private val model: AudioAttachmentModel,
)
{
    /**
     * Every state maps to exactly one content composable.
     */
    @Composable
    operator fun invoke()
    {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = MNTheme.spaces.spacing150,
                    vertical = MNTheme.spaces.spacing100,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // IDLE, PLAYING and PAUSED share AudioAttachmentRow. The same controls stay on screen
            // across play and pause, and only the model state changes.
            when (model.state) {
                AudioAttachmentState.DOWNLOADING -> DownloadingContent(model)
                AudioAttachmentState.PROCESSING -> ProcessingContent(model)
                AudioAttachmentState.FAILED -> FailedContent(model)
                AudioAttachmentState.IDLE,
                AudioAttachmentState.PLAYING,
                AudioAttachmentState.PAUSED,
                -> AudioAttachmentRow(model)
            }
        }
    }
}
