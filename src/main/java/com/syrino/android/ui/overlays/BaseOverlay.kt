package com.syrino.android.ui.overlays

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.drawable.toDrawable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.syrino.android.ui.dialogs.MBDialog

/**
 * A dialog that floats over the screen (a tip, a coach mark) without dimming it. Only one overlay
 * is meant to show at a time: [isShowing] tells whether one is up.
 */
abstract class BaseOverlay : MBDialog() {

    companion object {
        private var showingCount = 0

        @JvmStatic
        fun isShowing(): Boolean = showingCount > 0
    }

    private var counted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The overlay points at the screen shown last before it (the composer, say): it goes with that screen.
        val hostLifecycle = parentFragmentManager.fragments.lastOrNull { it !== this }?.lifecycle
        val hostObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) dismissAllowingStateLoss()
        }
        hostLifecycle?.addObserver(hostObserver)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) hostLifecycle?.removeObserver(hostObserver)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(android.graphics.Color.TRANSPARENT.toDrawable())
            attributes = attributes.apply { gravity = Gravity.TOP or Gravity.START }
        }
    }

    override fun onStart() {
        super.onStart()
        if (!counted) {
            counted = true
            showingCount++
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (counted) showingCount = (showingCount - 1).coerceAtLeast(0)
        counted = false
        super.onDismiss(dialog)
    }
}
