/*
 * Wraps a Material TabLayout whose look and selection are driven by TabLayoutModel. Layout setup
 * fixes the text colors and indicator shape, and each render applies the model's tab mode,
 * indicator color and ripple color. One tab listener is added when the view attaches and removed
 * when it detaches; it writes the chosen position back into the model and forwards every event to
 * the model's optional listener.
 */
package com.syrino.android.app.component.viewpager

import android.content.res.ColorStateList
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class TabLayoutComponent(
    model: TabLayoutModel
) : BaseComponent<TabLayoutComponent, TabLayoutModel>(model)
{
    private val binding: ComponentTabLayoutBinding by AutoComponentViewBinding(this) { ComponentTabLayoutBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_tab_layout
    /**
     * Null when no root view exists, so callers such as the tab driver can check before touching
     * the binding.
     */
    val tabLayout: TabLayout? get() = if (hasRootView()) binding.tabLayout else null

    // Keeps the model's selected tab in sync and forwards events to the model's listener
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener
    {
        override fun onTabSelected(tab: TabLayout.Tab)
        {
            // Stored without marking the model dirty, so a tap records the index without calling
            // markDirty.
            model.setSelectedTab(tab.position)
            model.onTabSelectedListener?.onTabSelected(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab)
        {
            model.onTabSelectedListener?.onTabUnselected(tab)
        }

        override fun onTabReselected(tab: TabLayout.Tab)
        {
            model.onTabSelectedListener?.onTabReselected(tab)
        }
    }

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        // Paired with the removal on detach, so a detached view keeps no reference to this
        // listener.
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun onComponentViewDetached()
    {
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View)
    {
        with(binding.tabLayout) {
            // Unselected tabs use the tertiary text color and the selected tab uses the primary
            // one.
            setTabTextColors(
                MNColor.textTertiaryColor.get(this),
                MNColor.textPrimaryColor.get(this)
            )
            setSelectedTabIndicator(R.drawable.round_bottom_tab_indicator)
        }
    }

    override fun onRenderLayout()
    {
        binding.tabLayout.apply {
            tabMode = model.scrollMode
            setSelectedTabIndicatorColor(model.selectTabIndicatorColor.get(this@TabLayoutComponent))
            setUnboundedRipple(false)
            setTabRippleColor(
                ColorStateList.valueOf(model.tabRippleColor.get(viewContext))
            )
        }
    }

    override fun onPopulateView()
    {
        // no op
    }
}
