package com.syrino.android.features.content.gifs.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.syrino.android.R

/**
 * Gaps of the two-column GIF grid: half a gap on each inner side of an item and a full gap below
 * it, so columns and rows sit the same distance apart. Full-span rows (the footer) get none.
 */
class GifPickerDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (params.isFullSpan) return
        val gap = view.resources.getDimensionPixelSize(R.dimen.spacing_4)
        // Column 0 is on the left: its inner side is the right one.
        if (params.spanIndex == 0) outRect.right = gap / 2 else outRect.left = gap / 2
        outRect.bottom = gap
    }
}
