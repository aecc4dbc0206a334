package com.syrino.android.app.component.viewpager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a ViewPagerComponent: the adapter of its pages, whether the user can swipe between
 * them, and the direction the pages run in.
 */
class ViewPagerModel : BaseComponentModel<ViewPagerModel>() {
    var adapter: RecyclerView.Adapter<*>? = null
    var canSwipePages: Boolean = true
    /** Whether switching pages from the tabs scrolls to the page or jumps to it. */
    var smoothScroll: Boolean = true

    @ViewPager2.Orientation
    var orientation: Int = ViewPager2.ORIENTATION_HORIZONTAL
}
