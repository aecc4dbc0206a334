package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The pull-to-refresh frame of a list. Laid out where no height limits it (a list inside a card of
 * another list, such as a course's contents on its About), it takes its list's own height, where the
 * library's frame, which sizes its list to itself, would take none.
 */
class WrappingSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val list = (0 until childCount).map(::getChildAt).firstOrNull { it is RecyclerView }
        if (list == null || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        measureChild(list, widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(list.measuredHeight + paddingTop + paddingBottom, MeasureSpec.EXACTLY))
    }
}
