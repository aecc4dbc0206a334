package com.syrino.android.app.navigation.bottom

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.screens.YourProfileFragment
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main screen's bottom tabs: each tab the user switches to shows its own screen, and the
 * profile tab loads the signed-in user's profile.
 */
@RunWith(RobolectricTestRunner::class)
class MainFragmentTabsTest {

    /** Runs the main looper, its clock moving a frame at a time, until [done] or 15 seconds have passed. */
    private fun runFrames(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    @Test
    fun theBottomTabsOpenTheirScreens() {
        val networkId = StandInServer.seedNetwork("Onboard Tabs Club", "host@onboard-tabs.example.org")
        AppLaunch.signIn(networkId, "host@onboard-tabs.example.org")
        val activity = AppLaunch.start()
        val main = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MainFragment

        // The tabs are a Compose pager: its frames come from the main looper's clock.
        fun shownIn(tab: BottomNavigationTab) =
            (main.childFragmentManager.findFragmentById(tab.tabId) as? ContainerFragment)?.currentChildFragment

        main.switchToConversationsTab()
        runFrames { main.viewModel.chatTab.isSelected && shownIn(main.viewModel.chatTab) is ConversationListFragment }
        assertTrue("chat tab shows ${shownIn(main.viewModel.chatTab)}", shownIn(main.viewModel.chatTab) is ConversationListFragment)

        main.switchToNotificationTab()
        runFrames { main.viewModel.notificationsTab.isSelected && shownIn(main.viewModel.notificationsTab) is NotificationFragment }
        assertTrue("notifications tab shows ${shownIn(main.viewModel.notificationsTab)}", shownIn(main.viewModel.notificationsTab) is NotificationFragment)

        main.switchToProfileTab()
        val profile = { shownIn(main.viewModel.profileTab) as? YourProfileFragment }
        runFrames { profile()?.viewModel?.personState is PersonState.Success }
        assertTrue("profile tab shows ${shownIn(main.viewModel.profileTab)}", main.viewModel.profileTab.isSelected)
        val person = (profile()!!.viewModel.personState as PersonState.Success).person
        assertEquals(User.current().id, person.id)
        assertEquals("Host", person.firstName)
    }
}
