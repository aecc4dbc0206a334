/*
 * Creates a space as the host, signs in, and runs the space's InviteNotificationAction to reach
 * SpaceManagementFragment directly. It checks that the screen holds that space. It then taps the
 * view whose id is switch_button. Finally it waits until the server's notification setting for the
 * space and the screen's space model both read false.
 */
package com.syrino.android.features.settings.fragments

import app.callbacks2.InviteNotificationAction
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.R
import com.syrino.android.ViewTaps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A space's management settings, opened from the space's invite notification (NavigateToSpaceManagementSettings):
 * its notifications switch, turned off, is saved on the server.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceManagementSettingsTest {

    @Test
    fun spaceNotificationOpensTheSpacesManagementSettings() {
        val networkId = StandInServer.seedNetwork("Space Settings Club", "host@space-settings.example.org")
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, "host@space-settings.example.org"),
            """{"name":"Seed Swap"}""").asJsonObject.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, "host@space-settings.example.org")

        InviteNotificationAction(spaceId, 1).run()
        // Any SpaceManagementFragment counts once it is resumed; the space id check below ties it
        // to the created space.
        AppLaunch.runUntil { PeopleSeed.find(activity, SpaceManagementFragment::class.java)?.isResumed == true }
        val screen = PeopleSeed.find(activity, SpaceManagementFragment::class.java)!!
        assertEquals(spaceId, screen.space.id)

        // The first view in tree order with the switch_button id; first throws if the screen has
        // none.
        ViewTaps.click(ViewTaps.all(screen.view).first { it.id == R.id.switch_button })
        val token = StandInServer.userToken(networkId, "host@space-settings.example.org")
        // Item ids are compared as strings; first throws if the space has no entry in the list.
        fun stored() = StandInServer.call("GET", "notification_settings/spaces", token).asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject }.first { it.get("id").asString == spaceId.toString() }.get("value").asBoolean
        // Both the stored value and the screen's model must be off, so the assertions don't run
        // between the tap and the save.
        AppLaunch.runUntil { !stored() && !screen.space.receiveNotifications }
        assertFalse(stored())
        assertFalse(screen.space.receiveNotifications)
    }
}
