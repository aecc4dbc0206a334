package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A chart whose marker (the line showing where a value falls, as on a hot-or-cold poll) is drawn
 * by its listener: on each render the listener gets the marker's colour and the value's slot.
 */
class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** Draws the marker: [color] for its line, [value] the slot (0 to 9) it stands in. */
    fun interface OnMarkerRenderEventListener {
        fun onRenderMarker(color: Int, value: Int)
    }

    var onMarkerRenderEventListener: OnMarkerRenderEventListener? = null
}
