/*
 * Signs the host into a seeded network and runs the drawer's link action for the Post destination,
 * as a tap on that drawer link would. It then checks that the main fragment's pager moved to the
 * main-content page. It also checks that the current main container shows a GlobalFeedFragment.
 */
package com.syrino.android.app.navigation.bottom.containers

import androidx.lifecycle.ViewModelProvider
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.members.screens.PeopleSeed
import drawer.compose.NavigationDestination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A navigation command the main container carries out shows its screen in the main content, in
 * place of the network's navigation page the main screen starts on.
 */
@RunWith(RobolectricTestRunner::class)
class SolmeBexCommandHandlerTest {

    @Test
    fun drawerFeedLinkShowsTheFeedInTheMainContent() {
        val networkId = StandInServer.seedNetwork("Commands Club", "host@commands.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@commands.example.org")
        val main = FragmentNavigator.getMainFragment()!!
        // Taken from the activity's ViewModelProvider, this is the activity-scoped
        // NavigationDrawerViewModel rather than a fresh instance built by the test.
        val drawer = ViewModelProvider(activity)[NavigationDrawerViewModel::class.java]

        drawer.drawerState.toNavigationLinkAction(NavigationDestination.Post).invoke()
        // The pager page is compared with MAIN_CONTENT's ordinal. This relies on the order of
        // MainFragmentModel.MainTabs matching the pager's page order.
        AppLaunch.runUntil { main.viewModel.pagerState.currentPage == MainFragmentModel.MainTabs.MAIN_CONTENT.ordinal }

        assertEquals(MainFragmentModel.MainTabs.MAIN_CONTENT.ordinal, main.viewModel.pagerState.currentPage)
        // currentContainer() may be null, and then the is-check is false, so a missing container
        // fails here the same way as a wrong screen.
        assertTrue(MainContainerFragment.currentContainer()?.currentChildFragment is GlobalFeedFragment)
    }
}
