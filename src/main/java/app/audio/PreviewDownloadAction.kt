/*
 * A retry callback for the download preview: invoking it sets the shared progress back to zero and
 * status to DOWNLOADING.
 */
package app.audio

import androidx.compose.runtime.MutableState
import com.syrino.android.features.audio.AudioAttachmentState

internal class PreviewDownloadAction(private val progress: MutableState<Float>, private val status: MutableState<AudioAttachmentState>) : Function0<Unit> {
    override fun invoke() {
        progress.value = 0f
        status.value = AudioAttachmentState.DOWNLOADING
    }
}
