package com.syrino.android.features.peopleexplorer

import android.view.View
import android.widget.ImageView
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The network's members directory opens on the people explorer: its members counted and listed, and one met at random. */
@RunWith(RobolectricTestRunner::class)
class PeopleExplorerTest {

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the list's rows show below the explorer's card and buttons
    fun theExplorerCountsListsAndMeetsTheMembers() {
        val email = "host@explore.example.org"
        val networkId = StandInServer.seedNetwork("Explore Club", email)
        PeopleSeed.addMember(networkId, "wren@explore.example.org", "Wren", "Okafor")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        NavigateToMembersDirectory(networkId).sendNavigationCommand()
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
    }
}
