package com.syrino.android.ui.overlays

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import app.overlay.listeners.ActionRunnable
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shows a component floating over the screen (a toast-like banner) at [gravity], [yOffset] pixels
 * in, for a while. It rides on a transparent dialog so that it stays above other dialogs; the
 * count of open overlays tells when the last one has gone.
 */
class ComponentOverlay @JvmOverloads constructor(
    val component: BaseComponent<*, *>,
    val gravity: Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL,
    val yOffset: Int = 0,
) : PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    companion object {
        /** How many overlays are open. */
        @JvmField
        val openOverlayCount = AtomicInteger(0)

        /** Runs when the last open overlay is dismissed. */
        @JvmField
        var onAllOverlaysDismissed: (() -> Unit)? = null
    }

    /** Shows the overlay for [durationMillis], then lets it go. */
    fun show(durationMillis: Long) {
        if (!component.hasRootView()) component.createView(LayoutInflater.from(MBApplication.getMainActivity()))
        contentView = component.getRootView()
        openOverlayCount.incrementAndGet()
        ActionRunnable(this, durationMillis, 0).run()
    }
}
