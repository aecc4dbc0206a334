package app.billing

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The error steps of an event card's loads, chosen by kind (the success steps are [SwitchAction]).
 */
class SwitchCallback(val composite: EventComposite, val kind: Int) : MNConsumer<CommandError?>, Serializable {
    override fun acceptThrows(error: CommandError?) {
        when (kind) {
            else -> {
                // Fetching an instance failed: the loading dialog that CheckboxSelectionCallback
                // kind 0 showed closes, the card stays on its instance, and the error shows.
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        }
    }
}
