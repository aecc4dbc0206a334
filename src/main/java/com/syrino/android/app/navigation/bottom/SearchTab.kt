/*
 * A bottom tab that never stays selected: tapping it brings the main content forward and opens the
 * search screen on the current space.
 */
package com.syrino.android.app.navigation.bottom

import com.syrino.android.R
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment
import com.syrino.android.features.search.screens.SearchFragment

/**
 * The search tab: it stays unselected and opens the search screen over the current space.
 */
class SearchTab : BottomNavigationTab(
    R.id.bottom_tab_search,
    SearchContainerFragment::class,
    "Bottom Tab Search",
    R.string.bottom_tab_search,
    { SearchContainerFragment() },
) {
    override val shouldTabBeSelected: Boolean
        get() = false

    override val iconDrawableResId: Int
        get() = R.drawable.ic_search

    override fun onTabSelected(deselectedTab: BottomNavigationTab) {
        FragmentNavigator.mainFragment?.showMainContent()
        // Skipped when search already shows, so repeated taps don't stack a second search screen.
        if (FragmentNavigator.currentFragment !is SearchFragment) {
            // The space is read when the tab is tapped, so search covers whichever space is
            // current at that moment.
            SearchFragment.create(Spaces.currentSpace.value.id).show()
        }
    }
}
