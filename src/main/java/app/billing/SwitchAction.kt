/*
 * Runs a follow-up step on an event composite, chosen by `kind`. Kind 1 refreshes the card model
 * and closes the loading dialog, and every kind other than 0 or 1 refreshes the composite.
 */
package app.billing

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class SwitchAction(val composite: EventComposite, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                // This does nothing when no window-loaded callback is set.
                composite.model.onWebViewWindowLoaded?.run()
            }
            1 -> {
                composite.model.cardModel.notifyChange()
                LoadingDialog.close()
            }
            else -> {
                composite.refresh()
            }
        }
    }
}
