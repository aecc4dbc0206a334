package com.syrino.android.features.members.screens

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.inflater
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter
import com.syrino.android.ui.views.SpinnerView

/**
 * A member row of a paged member list: a spinner for the loading row, and the member component
 * over it.
 */
open class MemberRowViewHolder(view: View) : PaginatedRecyclerViewAdapter.ViewHolder(wrap(view)) {
    private val spinner = SpinnerView(view.context).setColor(SpinnerView.Color.DEFAULT).setSize(IconSize.SIZE_48)

    val component: MemberListComponent = MemberListComponent.create()

    val model get() = component.model

    init {
        val parent = itemView as FrameLayout
        component.createView(parent.inflater, parent)
        parent.addView(spinner)
        parent.addView(component.rootView)
        (spinner.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
    }

    override fun getContentView(): View = component.rootView

    override fun getLoadingView(): View = spinner

    private companion object {
        /** Rows need a frame to stack the spinner and the member; the inflated row is used when it is one. */
        fun wrap(view: View): View = view as? FrameLayout ?: FrameLayout(view.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
