package com.syrino.android.app.callbacks

import android.os.SystemClock
import android.view.View

/**
 * Wraps a click listener so that a second tap arriving within [intervalMillis] of the last one
 * that went through is dropped (no double submission from a quick double tap).
 */
class SingleClickListener @JvmOverloads constructor(
    private val listener: View.OnClickListener,
    private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMillis) {
            return
        }
        lastClickTime = now
        listener.onClick(view)
    }

    companion object {
        const val DEFAULT_INTERVAL_MILLIS = 500L
    }
}
