package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent

/**
 * Puts a view made in code (a custom view, a web view...) among components: the view is the
 * component's root, so it gets margins, visibility, clicks and busy state like any component.
 */
class ViewComponent<V : View>(val wrappedView: V) :
    BaseComponent<ViewComponent<V>, ViewComponentModel>(ViewComponentModel()),
    HorizontalAlignableComponent<ViewComponent<V>> {

    private var horizontalAlignment: Int? = null

    init {
        // The view exists already, so createView uses it instead of inflating a layout.
        rootView = wrappedView
    }

    /**
     * There is no layout to inflate: the wrapped view is the root.
     */
    override fun getLayoutResource(): Int = 0

    override fun setHorizontalAlignment(alignment: Int): ViewComponent<V> = apply {
        horizontalAlignment = alignment
        renderLayout()
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() = Unit

    override fun onRenderLayout() {
        val params = wrappedView.layoutParams ?: return
        if (model.matchParentHeight) params.height = ViewGroup.LayoutParams.MATCH_PARENT
        horizontalAlignment?.let { gravity ->
            when (params) {
                is LinearLayout.LayoutParams -> params.gravity = gravity
                is FrameLayout.LayoutParams -> params.gravity = gravity
            }
        }
        wrappedView.layoutParams = params
    }
}
