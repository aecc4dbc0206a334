/*
 * Holds TabLayout settings and the selected tab index; the index changes only through
 * setSelectedTab, which can also mark the model dirty.
 */
package com.syrino.android.app.component.viewpager

import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import timber.log.Timber

class TabLayoutModel : BaseComponentModel<TabLayoutModel>()
{
    @TabLayout.Mode
    var scrollMode = 0
    var selectTabIndicatorColor = MNColor.fillColor
    var tabRippleColor = MNColor.fillSecondaryColor
    var selectedTabIndex = 0
        private set
    var onTabSelectedListener: TabLayout.OnTabSelectedListener? = null

    @JvmOverloads
    fun setSelectedTab(
        index: Int,
        markDirty: Boolean = false
    ): TabLayoutModel
    {
        // Negative indices are logged and ignored; there is no upper bound, so 5 is stored even if
        // only three tabs exist.
        if (index < 0)
        {
            Timber.d("Invalid selected tab index '$index'!")
            return this
        }
        selectedTabIndex = index
        if (markDirty) markDirty()

        return this
    }
}
