package com.syrino.android.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of [spacingRes] between the items of a list, along its orientation; with
 * [includeEdges] also before the first item and after the last.
 */
class SpaceDecoration(@DimenRes private val spacingRes: Int, private val includeEdges: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spacing = view.resources.getDimensionPixelSize(spacingRes)
        val count = state.itemCount
        val before = if (position == 0) (if (includeEdges) spacing else 0) else spacing
        val after = if (position == count - 1 && includeEdges) spacing else 0
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }
}
