/*
 * Lays out three children in one horizontal, vertically centred row: the title, the count and a
 * spinner. The title always shows, while showSpinner switches the count and the spinner so that
 * only one of them is visible. setCount and setTitle only change text and never touch visibility.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A title with a count after it (such as "Members 12"); a spinner takes the count's place while
 * the count loads.
 */
class BadgeWithCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val countView = TextView(context)
    private val spinner = ProgressBar(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Converts 8dp to pixels, which is used as the gap before the count and the spinner. The
        // spinner is a square twice the gap. At density 2 the gap is 16px and the spinner 32px.
        val gap = (8 * resources.displayMetrics.density).toInt()
        addView(titleView)
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = gap })
        addView(spinner, LayoutParams(gap * 2, gap * 2).apply { marginStart = gap })
        // The spinner starts gone, so the count shows until showSpinner(true) is called.
        spinner.visibility = View.GONE
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCount(count: Int) {
        countView.text = count.toString()
    }

    /**
     * A count set while the spinner shows goes into the hidden view and appears once the spinner
     * is hidden.
     */
    fun showSpinner(show: Boolean) {
        spinner.visibility = if (show) View.VISIBLE else View.GONE
        countView.visibility = if (show) View.GONE else View.VISIBLE
    }
}
