package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs

/**
 * The height of a collapsing toolbar, in pixels, between its collapsed [minHeight] and its full
 * [maxHeight]. Scrolling changes it: a scroll delta is consumed only as far as the height can go,
 * and fractions of a pixel carry over to the next delta.
 */
@Stable
class CollapsingToolbarState(initial: Int = Int.MAX_VALUE) : ScrollableState {
    /** The collapsed height. */
    var minHeight: Int by mutableIntStateOf(0)

    /** The full height; the layout sets it from the toolbar's measured content. */
    var maxHeight: Int by mutableIntStateOf(Int.MAX_VALUE)

    /** The current height; scrolling writes it. */
    val animatedHeight = mutableIntStateOf(initial)

    /** The part of a pixel scrolled but not yet applied. */
    var pendingOffset: Float = 0f

    /** The current height, kept between the collapsed and full heights. */
    val height: Int
        get() = animatedHeight.intValue.coerceIn(minHeight, maxOf(minHeight, maxHeight))

    /** How far the toolbar is open: 0 collapsed, 1 full. */
    val progress: Float
        get() = if (maxHeight <= minHeight) 1f else (height - minHeight).toFloat() / (maxHeight - minHeight)

    private val scrollableState = ScrollableState { newDelta ->
        // Consume only the part of the scroll that fits between the min and max height.
        val delta = if (newDelta < 0f) {
            maxOf(minHeight.toFloat() - height, newDelta)
        } else {
            minOf(maxHeight.toFloat() - height, newDelta)
        }
        val total = pendingOffset + delta
        // toInt truncates toward zero, so the fraction stays pending for the next delta.
        val wholePixels = total.toInt()
        if (abs(total) > 0f) {
            animatedHeight.intValue = height + wholePixels
            pendingOffset = total - wholePixels
        }
        delta
    }

    override val isScrollInProgress: Boolean
        get() = scrollableState.isScrollInProgress

    override fun dispatchRawDelta(delta: Float): Float = scrollableState.dispatchRawDelta(delta)

    override suspend fun scroll(scrollPriority: MutatePriority, block: suspend ScrollScope.() -> Unit) =
        scrollableState.scroll(scrollPriority, block)
}
