package com.syrino.android.features.settings.fragments

import app.callbacks2.InviteNotificationAction
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's management settings, opened from the space's invite notification (NavigateToSpaceManagementSettings). */
@RunWith(RobolectricTestRunner::class)
class SpaceManagementSettingsTest {

    @Test
    fun spaceNotificationOpensTheSpacesManagementSettings() {
        val networkId = StandInServer.seedNetwork("Space Settings Club", "host@space-settings.example.org")
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, "host@space-settings.example.org"),
            """{"name":"Seed Swap"}""").asJsonObject.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, "host@space-settings.example.org")

        InviteNotificationAction(spaceId, 1).run()
        AppLaunch.runUntil { PeopleSeed.find(activity, SpaceManagementFragment::class.java) != null }

        assertEquals(spaceId, PeopleSeed.find(activity, SpaceManagementFragment::class.java)?.space?.id)
    }
}
