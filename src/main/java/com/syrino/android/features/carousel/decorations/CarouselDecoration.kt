package com.syrino.android.features.carousel.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R

/**
 * Spacing of a horizontal carousel: every card gets the item margin on its left, and the last
 * card gets it on its right too, so the row starts and ends with the same gap as between cards.
 */
class CarouselDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spacing = view.resources.getDimensionPixelSize(R.dimen.item_margin)
        outRect.left = spacing
        outRect.right = if (position == state.itemCount - 1) spacing else 0
    }
}
