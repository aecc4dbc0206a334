package app.lambdas

import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import java.io.Serializable

/**
 * Result of opening the URL of an automation dialog's button (kind 12): the dialog's loading flag
 * is cleared, and the dialog closes once the URL was handled.
 */
class UrlHandledCallback(
    val scope: SmallDialogScope,
    val loading: MutableState<Boolean>,
    val kind: Int
) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(handled: Boolean) {
        loading.value = false
        if (handled) scope.dismiss()
    }
}
