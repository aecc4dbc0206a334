package com.syrino.android.app.navigation.bottom

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MBApplication

/**
 * The network's tab (its avatar as icon): the feed and the spaces. Selecting it from another
 * tab shows the network's navigation page first, unless told not to.
 */
class MainTab : BottomNavigationTab(
    R.id.bottom_tab_main,
    MainContainerFragment::class,
    "Bottom Tab Main",
    R.string.bottom_tab_main,
    { MainContainerFragment() },
) {
    /**
     * Whether the next selection of this tab shows the navigation page; reset once used.
     */
    var shouldShowHomeNavOnSelection: Boolean = true

    /**
     * Whether the navigation page was showing when last checked.
     */
    var homeNavVisible: Boolean = false

    override val iconUrl: String
        get() = if (Network.hasCurrent()) Network.current().avatarUrl.get(MBApplication.getContext()) else ""

    /** Shown where the network has no avatar picture. */
    override val iconDrawableResId: Int
        get() = R.drawable.ic_home

    override fun onTabSelected(deselectedTab: BottomNavigationTab) {
        if (shouldShowHomeNavOnSelection) {
            FragmentNavigator.mainFragment?.showHomeNav()
            shouldShowHomeNavOnSelection = false
        }
    }

    /**
     * Tapping the main tab again shows the navigation page, when it isn't showing already.
     */
    override fun onTabReselected() {
        val mainFragment = FragmentNavigator.mainFragment
        homeNavVisible = mainFragment != null && mainFragment.isHomeNavVisible
        if (!homeNavVisible) mainFragment?.showHomeNav()
    }
}
