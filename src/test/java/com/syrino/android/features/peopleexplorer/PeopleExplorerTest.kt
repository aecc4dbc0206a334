package com.syrino.android.features.peopleexplorer

import android.view.View
import android.widget.ImageView
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The network's members directory, opened from the drawer, opens on the people explorer: its members counted and listed,
 * one met at random, and the invite card brought back; back from a member's profile, all of it still there.
 */
@RunWith(RobolectricTestRunner::class)
class PeopleExplorerTest {

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the list's rows show below the explorer's card and buttons
    fun theExplorerCountsListsAndMeetsTheMembers() {
        val email = "host@explore.example.org"
        val networkId = StandInServer.seedNetwork("Explore Club", email)
        PeopleSeed.addMember(networkId, "wren@explore.example.org", "Wren", "Okafor")
        StandInServer.setNetworkSettings(networkId, email, """{"navigation_tabs":[{"id":1,"feature":"feed","display_name":"Posts","position":0},""" +
            """{"id":2,"feature":"member_list","display_name":"People","position":1}]}""")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        // The network's People entry in the drawer opens its members on the explorer.
        AppLaunch.runUntil { "People" in ComposeNodes.texts(activity.window.decorView) }
        ComposeNodes.click(activity.window.decorView, "People")
        var explorer: PeopleExplorerListFragment? = null
        AppLaunch.runUntil { explorer = PeopleSeed.find(activity, PeopleExplorerListFragment::class.java); "Wren Okafor" in ViewTaps.texts(explorer?.view) }
        val names = listOf("Host Lee", "Wren Okafor")
        fun shown() = ViewTaps.texts(explorer!!.view)
        assertTrue(shown().toString(), "2 members to explore" in shown() && shown().containsAll(names))

        // The member met shows in the detail card, above the list that names each once.
        ViewTaps.click(explorer!!.view, "Meet someone new")
        AppLaunch.runUntil { shown().count { it in names } == 3 }
        assertEquals(shown().toString(), 3, shown().count { it in names })
        // Its buttons stand inset from the screen's edge, and each member row shows an avatar, a placeholder while none is set.
        val meet = generateSequence(AppLaunch.findText(explorer!!.view, "Meet someone new")) { it.parent as? View }.first { it.hasOnClickListeners() }
        assertTrue(IntArray(2).also(meet::getLocationOnScreen)[0] > 0)
        val avatars = ViewTaps.all(explorer!!.view).filter { it.id == R.id.avatar }
        assertTrue(avatars.isNotEmpty() && avatars.all { (it as ImageView).drawable != null })

        // Invite brings the invite card back in place of the member met.
        ViewTaps.click(explorer!!.view, activity.getString(R.string.invite))
        val invite = activity.getString(R.string.avatar_invite_title)
        AppLaunch.runUntil { invite in shown() && shown().count { it in names } == 2 }
        assertTrue(shown().toString(), invite in shown() && shown().count { it in names } == 2)

        // Back from a member's profile, opened from their row, the explorer still counts and meets the members.
        ViewTaps.swipeToAndClick({ explorer!!.view }, "Wren Okafor")
        AppLaunch.runUntil { PeopleSeed.find(activity, ProfileFragment::class.java)?.isResumed == true && explorer!!.view == null }
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { "2 members to explore" in shown() }
        ViewTaps.click(explorer!!.view, "Meet someone new")
        AppLaunch.runUntil { shown().count { it in names } == 3 }
        assertTrue(shown().toString(), "2 members to explore" in shown() && shown().count { it in names } == 3)
    }
}
