package com.syrino.android.ui.overlays

import android.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Closes an overlay and the dialog it rides on when the activity showing them goes away, so
 * neither outlives its window.
 */
class ComponentOverlayDialogObserver(
    private val dialog: AlertDialog,
    private val overlay: ComponentOverlay,
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        if (overlay.isShowing) overlay.dismiss()
        if (dialog.isShowing) dialog.dismiss()
    }
}
