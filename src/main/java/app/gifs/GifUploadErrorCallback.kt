package app.gifs

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Failure of uploading the GIF picked in [picker] (kind 2): the picker takes taps again, so
 * another GIF can be chosen, and the error is shown.
 */
class GifUploadErrorCallback(@JvmField val picker: GifPickerPopup, @JvmField val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (kind) {
            2 -> {
                Timber.e("Failed to upload the selected gif: ${error.message}")
                picker.initialized = false
                DialogUtil.showError(error)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
