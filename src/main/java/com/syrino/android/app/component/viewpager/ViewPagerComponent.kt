/*
 * Wraps a ViewPager2 configured from ViewPagerModel. The model's adapter is set when the view
 * attaches and cleared on detach, and population reapplies swipe permission, orientation and, when
 * present, the adapter.
 */
package com.syrino.android.app.component.viewpager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.R
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ViewPagerComponent(
    model: ViewPagerModel
) : BaseComponent<ViewPagerComponent, ViewPagerModel>(model)
{
    private val binding: ComponentViewPagerBinding by AutoComponentViewBinding(this) { ComponentViewPagerBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_view_pager
    /**
     * Null without a root view, which the tab driver checks before linking tabs.
     */
    val viewPagerLayout: ViewPager2? get() = if (hasRootView()) binding.viewPager else null

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        binding.viewPager.adapter = model.adapter
    }

    override fun onComponentViewDetached()
    {
        // Cleared before the base detach runs, so the pager no longer holds the model's adapter.
        binding.viewPager.adapter = null
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View)
    {
        // no op
    }

    override fun onRenderLayout()
    {
        // no op
    }

    override fun onPopulateView()
    {
        binding.viewPager.apply {
            isUserInputEnabled = model.canSwipePages
            orientation = model.orientation
            // A null model adapter leaves whatever adapter the pager already has.
            model.adapter?.let {
                adapter = it
            }
        }
    }
}
