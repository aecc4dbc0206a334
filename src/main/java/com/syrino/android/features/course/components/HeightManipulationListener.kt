package com.syrino.android.features.course.components

import android.view.ViewTreeObserver
import com.syrino.android.databinding.ComponentTableOfContentItemBinding

/**
 * Sizes the bottom fade-out of a table-of-contents row to the row's own height once the row has
 * been laid out, so the fade covers the whole last visible row. It removes itself after the first
 * layout that gives the row a height.
 */
class HeightManipulationListener(
    private val component: TableOfContentItemComponent
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val rootView = component.rootView ?: return
        val height = rootView.height
        if (height <= 0) return

        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val fadeOut = ComponentTableOfContentItemBinding.bind(rootView).fadeOut
        val params = fadeOut.layoutParams ?: return
        if (params.height != height) {
            params.height = height
            fadeOut.layoutParams = params
        }
    }
}
