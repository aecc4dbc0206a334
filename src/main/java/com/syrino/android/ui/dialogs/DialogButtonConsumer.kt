/*
 * Handles a click on a dialog button by running the button's action and, when that action is
 * marked auto-dismiss, closing the dialog's host.
 */
package com.syrino.android.ui.dialogs

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SplitButtonComponent

import java.io.Serializable

/**
 * title supplies both the action and the auto-dismiss flag, and fragment is used only to find the
 * host to dismiss.
 */
class DialogButtonConsumer(
    val title: ActionWithTitle,
    val fragment: SmallDialogFragment,
    val kind: Int
): MNConsumer<Any?>, Serializable {
    /**
     * Kind 0 and any unlisted kind expect a LegacyButtonModel, while kinds 1 and 2 expect a
     * SplitButtonComponent. A mismatched clicked object throws ClassCastException before the
     * action runs. With no container host, nothing is dismissed.
     */
    override fun acceptThrows(clicked: Any?) {
        when (kind) {
            0 -> {
                val model = clicked as LegacyButtonModel;
                title.action.run();
                if (title.isAutoDismiss) {
                    fragment.getContainerHost()?.dismissHost()
                }
            }
            1 -> {
                val component = clicked as SplitButtonComponent;
                title.action.run();
                if (title.isAutoDismiss) {
                    fragment.getContainerHost()?.dismissHost()
                }
            }
           2 -> {  val component = clicked as SplitButtonComponent
                title.action.run();
                if (title.isAutoDismiss) {
                    fragment.getContainerHost()?.dismissHost()
                }
            }
            else -> {
                val model = clicked as LegacyButtonModel;
                title.action.run();
                if (title.isAutoDismiss) {
                    fragment.getContainerHost()?.dismissHost()
                }
            }
        }
    }

}
