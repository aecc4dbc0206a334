/*
 * Runs one of four actions on a target with a long value, chosen by index. Index 0 shows an empty,
 * undimmed dialog that anchors a component overlay, ties the dialog to the main activity's
 * lifecycle, and posts a DelayedRunnable that places the overlay once the dialog is on screen.
 * Index 1 leaves a GreenRoom, and 2 stores the value as a search model's space id. Any other index
 * logs the value and runs the wrapped MNAction.
 */
package app.overlay.listeners

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.Window

import androidx.core.content.ContextCompat

import app.callbacks2.NotificationErrorHandler
import app.dispatch2.MiscAction

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.midetec.api.GreenRoom
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.overlays.ComponentOverlay
import com.syrino.android.ui.overlays.ComponentOverlayDialogObserver

import java.io.Serializable


import timber.log.Timber

/**
 * Runs one of several actions on [target] with [value]; [index] selects the action.
 */
class ActionRunnable(
    val target: Any,
    val value: Long,
    val index: Int
) : MNAction, Serializable {

    /**
     * Wraps another action under index 3, so running this logs the value as a bundle id and then
     * runs that action.
     */
    constructor(value: Long, action: MNAction) : this(action, value, 3)

    override fun runThrows() {
        var window: Window?
        when (this.index) {
            0 -> {
                val componentOverlay = this.target as ComponentOverlay
                val mainActivity = MBApplication.getMainActivity()
                // The dialog holds only a blank View; it serves as the host window, and the
                // overlay is later shown against its decor view.
                val alertDialog = AlertDialog.Builder(mainActivity).setView(View(mainActivity)).setOnKeyListener(BackKeyListener()).create()

                window = alertDialog.window
                if (window != null) {
                    window.addFlags(16)
                    window.addFlags(8)
                    window.clearFlags(2) // FLAG_DIM_BEHIND
                    window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mainActivity, R.color.background_default)))
                    window.setLayout(-2, -2)
                    window.getAttributes().gravity = componentOverlay.gravity
                }

                alertDialog.setOnDismissListener(OverlayDismissListener())
                // The dialog is shown before the post below so that its window's decor view exists
                // when DelayedRunnable reads it and its insets on a later pass of the message
                // queue.
                alertDialog.show()

                MBApplication.getMainActivity().lifecycle.addObserver(ComponentOverlayDialogObserver(alertDialog, componentOverlay))

                componentOverlay.setClippingEnabled(false)
                // The value is forwarded as the delay that DelayedRunnable waits before its
                // follow-up callback.
                Handler().post(DelayedRunnable(alertDialog, componentOverlay, this.value, 0))
                return
            }
            1 -> {
                (this.target as GreenRoom).leave(MBApplication.getMainActivity(), NotificationErrorHandler(this.value, 0), MiscAction(16))
                return
            }
            2 -> {
                val searchFragmentModel = this.target as SearchFragmentModel
                searchFragmentModel.spaceId = this.value
                return
            }
            else -> {
                val mNAction = this.target as MNAction
                Timber.d("Successfully cancelled Internal Membership Status for bundleId: " + this.value)
                mNAction.run()
                return
            }
        }
    }
}
