/*
 * Serializable action that reports the dialog's outcome to its onDismiss callback and then
 * dismisses it; accepted 0 reports false, and any other value reports true.
 */
package dialogs.notify

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import java.io.Serializable

class NotifyAllDismissAction (private val dialog: NotifyAllDialog,
                              private val accepted: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (accepted)
        {
            0 -> {
                // The callback runs before dismissal, and the safe call skips dismiss when dialog
                // is null.
                dialog.onDismiss.accept(false)
                dialog.dialog?.dismiss()
            }
            else -> {
                dialog.onDismiss.accept(true)
                dialog.dialog?.dismiss()
            }
        }
    }

}
