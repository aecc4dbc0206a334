package app.runnables

import android.app.AlertDialog
import com.syrino.android.ui.overlays.ComponentOverlay

/**
 * Ends an overlay shown on top of everything (kind 4): once its display time has passed, the
 * overlay and the empty dialog that carried it above other windows are dismissed.
 */
class DelayedDataCallback(
    @JvmField val overlay: ComponentOverlay,
    @JvmField val dialog: AlertDialog,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                overlay.dismiss()
                dialog.dismiss()
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
