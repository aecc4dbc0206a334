/*
 * Links a TabLayoutComponent to a ViewPagerComponent through a TabLayoutMediator. populate
 * registers one dirty handler on both models and then runs repopulate. The handler also reruns
 * repopulate, which moves the pager to the model's selected tab and replaces the mediator.
 */
package com.syrino.android.app.component.viewpager

import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.simpleName
import timber.log.Timber

class ViewPagerTabLayoutDriver(
    private val tabLayoutComponent: TabLayoutComponent,
    private val viewPagerComponent: ViewPagerComponent
)
{
    private var mediator: TabLayoutMediator? = null
    private val onDirtyHandler = MNConsumer<Boolean> { repopulate() }
    /**
     * The default strategy leaves every tab unconfigured, so callers set it before populate to
     * give tabs text or icons.
     */
    var tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { _, _ -> }

    fun repopulate() {
        val tabLayout = tabLayoutComponent.tabLayout
        if (tabLayout == null) {
            Timber.e("Can't repopulate ${simpleName()}, TabLayout is null!")
            return
        }
        val viewPager = viewPagerComponent.viewPagerLayout
        if (viewPager == null) {
            Timber.e("Can't repopulate ${simpleName()}, ViewPager is null!")
            return
        }
        if (viewPager.adapter == null) {
            Timber.e("Can't repopulate ${simpleName()}, ViewPager Adapter is null!")
            return
        }
        val selectedTab = tabLayoutComponent.model.selectedTabIndex
        viewPager.setCurrentItem(selectedTab, viewPagerComponent.model.smoothScroll)
        // Detaching the old mediator first keeps only one mediator linking the two views.
        mediator?.detach()
        TabLayoutMediator(tabLayout, viewPager, true, viewPagerComponent.model.smoothScroll, tabConfigurationStrategy).also {
            it.attach()
            mediator = it
        }
    }

    fun populate() {
        with(tabLayoutComponent.model) {
            // Removing before adding keeps repeated populate calls from registering the handler
            // twice.
            removeOnDirtyHandler(onDirtyHandler)
            addOnDirtyHandler(onDirtyHandler)
        }
        with(viewPagerComponent.model) {
            removeOnDirtyHandler(onDirtyHandler)
            addOnDirtyHandler(onDirtyHandler)
        }
        repopulate()
    }
}
