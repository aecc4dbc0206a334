package com.syrino.android.features.carousel.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The network's discovery tab shows its galleries: a carousel of its members and one of its posts. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {

    @Test
    fun discoveryShowsTheMembersAndPostsCarousels() {
        val hostEmail = "host@discovery.example.org"
        val networkId = StandInServer.seedNetwork("Discovery Club", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail,
            """{"navigation_tabs":[{"id":3,"feature":"discovery","display_name":"Discover","position":0}]}""")
        PeopleSeed.addMember(networkId, "mia@discovery.example.org", "Mia", "Moss")
        ContentSeeds.post(StandInServer.userToken(networkId, hostEmail), networkId, """{"type":"tip","title":"Runner beans","text":"Sow them now"}""")
        val activity = PeopleSeed.startSignedIn(networkId, "mia@discovery.example.org")

        sendNavigationCommand(NavigateToDiscovery(networkId))
        val screen = { PeopleSeed.find(activity, DiscoveryFragment::class.java) { it.isResumed }?.view }
        // Each carousel under its header: the network's members and its post (its text), as the search found them.
        AppLaunch.runUntil { AppLaunch.findText(screen(), "Sow them now") != null && AppLaunch.findText(screen(), "Mia Moss") != null }
        val texts = ViewTaps.texts(screen())
        assertTrue(texts.toString(), texts.indexOf("Members") < texts.indexOf("Mia Moss"))
        assertTrue(texts.toString(), texts.indexOf("Posts") < texts.indexOf("Sow them now"))
    }
}
