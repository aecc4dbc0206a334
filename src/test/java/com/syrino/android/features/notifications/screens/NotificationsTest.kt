/*
 * Seeds a network where a second member follows the host, then signs in as the host and opens the
 * notifications tab. It waits until the view model lists the follow notification, found by its
 * exact text, and checks that it starts unread. Clicking it through the view model marks it read
 * locally, and the server's stored copy, matched by id, must also be read.
 */
package com.syrino.android.features.notifications.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notifications tab: the member's notifications, and one opened becomes read. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    @Test
    fun notificationsTabListsANewFollowerAndAnOpenedOneIsRead() {
        val networkId = StandInServer.seedNetwork("People Notice Club", "host@people-notice.example.org")
        PeopleSeed.addMember(networkId, "wren@people-notice.example.org", "Wren", "Okafor")
        val hostToken = StandInServer.userToken(networkId, "host@people-notice.example.org")
        // The follow endpoint takes a member id, which is looked up from the host's token.
        val hostId = PeopleSeed.memberId(networkId, hostToken)
        // Wren's token does the following, so the notification belongs to the host.
        StandInServer.call("POST", "members/$hostId/follow", StandInServer.userToken(networkId, "wren@people-notice.example.org"))
        val activity = PeopleSeed.startSignedIn(networkId, "host@people-notice.example.org")

        FragmentNavigator.getMainFragment()!!.switchToNotificationTab()
        // This is held outside the lambda, so the fragment found on the last pass is the one used
        // below.
        var screen: NotificationFragment? = null
        AppLaunch.runUntil {
            screen = PeopleSeed.find(activity, NotificationFragment::class.java) { it.isResumed }
            // orEmpty turns a null screen or view model into false, so the wait keeps polling
            // instead of throwing.
            screen?.viewModel?.notifications.orEmpty().any { it.text == "Wren Okafor started following you" }
        }
        val notification = screen?.viewModel?.notifications.orEmpty().firstOrNull { it.text == "Wren Okafor started following you" }
        assertTrue("shown: ${screen?.viewModel?.notifications?.toList()}", notification != null && !notification.isRead)

        screen!!.viewModel.onNotificationClicked(notification!!)
        // The item is looked up by id each time, because the list may be replaced after the click.
        AppLaunch.runUntil { screen!!.viewModel.notifications.first { it.id == notification.id }.isRead }

        assertTrue(screen!!.viewModel.notifications.first { it.id == notification.id }.isRead)
        // This reads the host's own notifications from the server, to prove the read state left
        // the device.
        val stored = StandInServer.call("GET", "notifications", hostToken).asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject }.first { it.get("id").asLong == notification.id }
        assertEquals(true, stored.get("is_read").asBoolean)
    }
}
