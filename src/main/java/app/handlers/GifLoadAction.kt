package app.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.GifPickerItemComponent
import java.io.Serializable

class GifLoadAction(
    val component: GifPickerItemComponent,
    val mode: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        // Mode 0 marks the gif as loaded, any other mode marks it as failed.
        when (mode) {
            0 -> component.model.gifLoaded = true
            else -> {
                // Failure also reveals the error icon; the success path never touches the icon, so
                // it keeps its previous visibility.
                component.model.failedToLoad = true
                component.binding.errorLoadingIcon.visible(true)
            }
        }
    }
}
