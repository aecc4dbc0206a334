/*
 * Drives the bottom tabs through the MainFragment found in the activity's fragment container. The
 * first test switches to the chat, notifications and profile tabs in turn. For each it waits until
 * that tab's model reports it selected and the tab's ContainerFragment shows the expected child
 * screen. The second test starts with Home selected and the drawer shown. It then taps Home's
 * compose node by its test tag twice, expecting the drawer to hide and then show again. After each
 * wait an assert checks the same condition, with a message naming what is shown.
 */
package com.syrino.android.app.navigation.bottom

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.profile.screens.YourProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The main screen's bottom tabs: each tab the user switches to becomes the selected one and shows
 * its own screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainFragmentTabsTest {

    @Test
    fun theBottomTabsOpenTheirScreens() {
        val networkId = StandInServer.seedNetwork("Onboard Tabs Club", "host@onboard-tabs.example.org")
        AppLaunch.signIn(networkId, "host@onboard-tabs.example.org")
        val activity = AppLaunch.start()
        val main = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MainFragment

        // Looks up the ContainerFragment attached under the tab's id in the main fragment's child
        // manager. This is null when nothing is attached there yet or it is another type, so the
        // waits below keep running in that case.
        fun shownIn(tab: BottomNavigationTab) =
            (main.childFragmentManager.findFragmentById(tab.tabId) as? ContainerFragment)?.currentChildFragment

        // The network has no avatar picture: the home tab shows its placeholder, described as the tab.
        fun homeIconShown() = activity.getString(R.string.bottom_tab_main) in ComposeNodes.descriptions(main.view)
        // The home icon is found by its content description among the compose nodes under the main
        // view, not by a view id.
        AppLaunch.runUntil { homeIconShown() }
        assertTrue("home tab icon", homeIconShown())

        // Switching is driven through MainFragment's own methods rather than taps, so this test
        // covers what a switch does, not the tab bar's touch handling.
        main.switchToConversationsTab()
        // Waits for both the selection and the child screen, so the assert below checks a tab that
        // has settled on both counts.
        AppLaunch.runUntil { main.viewModel.chatTab.isSelected && shownIn(main.viewModel.chatTab) is ConversationListFragment }
        assertTrue("chat tab shows ${shownIn(main.viewModel.chatTab)}", main.viewModel.chatTab.isSelected && shownIn(main.viewModel.chatTab) is ConversationListFragment)

        main.switchToNotificationTab()
        AppLaunch.runUntil { main.viewModel.notificationsTab.isSelected && shownIn(main.viewModel.notificationsTab) is NotificationFragment }
        assertTrue("notifications tab shows ${shownIn(main.viewModel.notificationsTab)}", main.viewModel.notificationsTab.isSelected && shownIn(main.viewModel.notificationsTab) is NotificationFragment)

        main.switchToProfileTab()
        AppLaunch.runUntil { main.viewModel.profileTab.isSelected && shownIn(main.viewModel.profileTab) is YourProfileFragment }
        assertTrue("profile tab shows ${shownIn(main.viewModel.profileTab)}", main.viewModel.profileTab.isSelected && shownIn(main.viewModel.profileTab) is YourProfileFragment)
    }

    @Test
    fun homeBringsTheDrawerBackAndHidesItAgain() {
        val networkId = StandInServer.seedNetwork("Home Tab Club", "host@home-tab.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@home-tab.example.org")
        val main = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MainFragment
        // At start Home is the selected tab.
        assertTrue(main.viewModel.mainTab.isSelected)

        // The drawer closed, Home brings it back; tapped again, Home hides it, and once more shows it.
        PeopleSeed.showDrawer(activity)
        // Sets the starting state for the toggle loop: Home is selected and its drawer is visible.
        assertTrue(main.isHomeNavVisible)
        // Each entry is the drawer state expected after one more tap on Home. The first tap hides
        // it (false) and the second shows it again (true).
        listOf(false, true).forEach { drawer ->
            ComposeNodes.clickTagged(activity.window.decorView, main.viewModel.mainTab.testTag)
            // Also waits for the pager to stop scrolling, so isHomeNavVisible is read once the
            // page change has finished rather than mid-swipe.
            AppLaunch.runUntil { main.isHomeNavVisible == drawer && !main.viewModel.pagerState.isScrollInProgress }
            assertEquals(drawer, main.isHomeNavVisible)
        }
    }
}
