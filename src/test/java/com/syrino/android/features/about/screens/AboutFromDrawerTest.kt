package com.syrino.android.features.about.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** About a network, from the drawer header's network name: a member sees the whole page. */
@RunWith(RobolectricTestRunner::class)
class AboutFromDrawerTest {

    private val hostEmail = "host@about.example.org"

    @Test
    fun aMemberSeesTheNetworksAboutFromTheDrawerHeader() {
        val networkId = StandInServer.seedNetwork("About Club", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"description":"We swap seeds every spring."}""")
        PeopleSeed.addMember(networkId, "max@about.example.org", "Max", "Moor")
        val activity = PeopleSeed.startSignedIn(networkId, "max@about.example.org")

        // The network's name atop the drawer (the main screen's first page); the About shows over the main screen.
        AppLaunch.runUntil { "About Club" in ComposeNodes.texts(activity.window.decorView) }
        ComposeNodes.click(activity.window.decorView, "About Club")
        var texts = emptyList<String>()
        AppLaunch.runUntil {
            texts = ViewTaps.texts(PeopleSeed.find(activity, AboutNetworkFragment::class.java) { it.isResumed }?.view)
            activity.getString(R.string.des_break_out_header) in texts
        }
        assertTrue("About shows: $texts", "About Club" in texts && activity.getString(R.string.des_break_out_header) in texts)
    }
}
