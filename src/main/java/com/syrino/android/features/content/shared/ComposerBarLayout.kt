package com.syrino.android.features.content.shared

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * Root of the composer bar. While [interceptTouch] is on, touches stop here instead of reaching the
 * input field and buttons, so that the bar's own touch listener handles them.
 */
class ComposerBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var interceptTouch: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        interceptTouch || super.onInterceptTouchEvent(ev)
}
