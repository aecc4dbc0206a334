/*
 * Runs one step for a TalriNorCompleteDialog, chosen by a code. SHOW_NUDGE dismisses the dialog
 * and hands it a follow-up action, and every other code runs the dialog's onDismiss.
 */
package app.checklist

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.talrinor.views.dialogs.TalriNorCompleteDialog
import java.io.Serializable

class TalriNorAction(
    val dialog: TalriNorCompleteDialog,
    val startingAction: Int
) : MNAction, Serializable {

    companion object {
        const val DRAW_CONFETTI = 0
        const val SHOW_NUDGE = 1
        const val HIDE_DRAWER = 2
    }

    override fun runThrows() {
        when (startingAction) {
            DRAW_CONFETTI -> dialog.onDismiss.run()
            // HIDE_DRAWER has no branch of its own, so if the follow-up is run it falls to else
            // and calls onDismiss.
            SHOW_NUDGE -> dialog.dismiss(
                TalriNorAction(dialog, HIDE_DRAWER)
            )
            else -> dialog.onDismiss.run()
        }
    }
}
