package com.syrino.android.ui.listeners

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import kotlin.math.abs

/**
 * Lets a horizontal list scroll inside a vertical one: while a touch moves more sideways than up
 * or down, the parents may not take it over; a mostly vertical move is left to them. The status
 * listener hears true while the list is touched and false when the touch ends; a parent recycler
 * (when given) is also held still between [startScrolling] and [stopScrolling].
 */
class HorizontalRecyclerViewNestedScrollListener(
    private val scrollStatusListener: MNConsumer<Boolean>? = null,
) : RecyclerView.OnItemTouchListener {

    private var parentRecycler: () -> RecyclerView? = { null }
    private var startX = 0f
    private var startY = 0f

    constructor(parentRecycler: () -> RecyclerView?) : this(null as MNConsumer<Boolean>?) {
        this.parentRecycler = parentRecycler
    }

    /** The horizontal list started moving: its parent must not scroll meanwhile. */
    fun startScrolling() {
        parentRecycler()?.requestDisallowInterceptTouchEvent(true)
    }

    fun stopScrolling() {
        parentRecycler()?.requestDisallowInterceptTouchEvent(false)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
                rv.parent?.requestDisallowInterceptTouchEvent(true)
                scrollStatusListener?.accept(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val horizontal = abs(e.x - startX) >= abs(e.y - startY)
                rv.parent?.requestDisallowInterceptTouchEvent(horizontal)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                rv.parent?.requestDisallowInterceptTouchEvent(false)
                scrollStatusListener?.accept(false)
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
