package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.constants.IconSize
import com.syrino.android.ui.views.SpinnerView

/**
 * The row at the end (or start) of a paged list while a page loads: a centred spinner, of the
 * colour and size set on it.
 */
class LoadingViewHolder(context: Context) : RecyclerView.ViewHolder(
    FrameLayout(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(SpinnerView(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
) {

    private val spinner: SpinnerView get() = (itemView as FrameLayout).getChildAt(0) as SpinnerView

    var spinnerColor: SpinnerView.Color = SpinnerView.Color.DARK
        set(value) {
            field = value
            spinner.setColor(value)
        }

    var spinnerSize: IconSize = IconSize.SIZE_32
        set(value) {
            field = value
            spinner.setSize(value)
        }
}
