package com.syrino.android.ui.views.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager whose smooth scrolls end with the target item at the edge given by
 * [snapPreference] (LinearSmoothScroller.SNAP_TO_START, SNAP_TO_END or SNAP_TO_ANY).
 */
class SmoothScrollLinearLayoutManager(
    context: Context,
    orientation: Int,
    private val snapPreference: Int,
) : LinearLayoutManager(context, orientation, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference(): Int = snapPreference
            override fun getHorizontalSnapPreference(): Int = snapPreference
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
