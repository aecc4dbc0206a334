package com.syrino.android.features.about.screens

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** About a space (its screen's title): a member sees the whole page. The network's, from the drawer: AboutFromDrawerTest. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    private val hostEmail = "host@about.example.org"

    @Test
    fun aMemberSeesTheSpacesAboutFromItsTitle() {
        val networkId = StandInServer.seedNetwork("About Space Club", "host@about-space.example.org")
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, "host@about-space.example.org"),
            """{"name":"Tomato Corner","description":"All about tomatoes."}""").asJsonObject.get("id").asLong
        PeopleSeed.addMember(networkId, "tia@about-space.example.org", "Tia", "Toms")
        StandInServer.call("POST", "spaces/$spaceId/membership", StandInServer.userToken(networkId, "tia@about-space.example.org"))
        val activity = PeopleSeed.startSignedIn(networkId, "tia@about-space.example.org")

        sendNavigationCommand(NavigateToSpace(spaceId))
        var screen: SolmeBexFragment? = null
        AppLaunch.runUntil { PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed }.also { screen = it } != null }
        ViewTaps.click(screen!!.requireView().findViewById(R.id.title_bar), "Tomato Corner")
        var texts = emptyList<String>()
        AppLaunch.runUntil {
            texts = ViewTaps.texts(PeopleSeed.find(activity, AboutSolmeBexFragment::class.java) { it.isResumed }?.view)
            activity.getString(R.string.des_break_out_header) in texts
        }
        assertTrue("About shows: $texts", activity.getString(R.string.des_break_out_header) in texts)
    }
}
