/*
 * Checks that the follower and following counts on a member's profile open lists of the right
 * people. The follows are made on the server before sign-in: Ivy follows Wren and Wren follows the
 * host, so Wren's profile reads one of each. The local listed function taps a count, takes the
 * names from the list's adapter, then goes back and waits for the list to close, so the second
 * call starts from the profile again.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's followers and the members they follow, each opened from its count on their profile. */
@RunWith(RobolectricTestRunner::class)
class MemberFollowListsTest {

    @Test
    fun theProfilesCountsOpenItsFollowersAndFollowing() {
        val host = "host@follow-lists.example.org"
        val networkId = StandInServer.seedNetwork("Follow Lists Club", host)
        val wrenEmail = "wren@follow-lists.example.org"
        val wren = PeopleSeed.addMember(networkId, wrenEmail, "Wren", "Okafor")
        val ivyEmail = "ivy@follow-lists.example.org"
        PeopleSeed.addMember(networkId, ivyEmail, "Ivy", "Marsh")
        // Ivy follows Wren; Wren follows the host.
        StandInServer.call("POST", "members/$wren/follow", StandInServer.userToken(networkId, ivyEmail))
        // The host's member id is looked up with the host's own token, since Wren's follow needs
        // it in its path.
        val hostId = PeopleSeed.memberId(networkId, StandInServer.userToken(networkId, host))
        StandInServer.call("POST", "members/$hostId/follow", StandInServer.userToken(networkId, wrenEmail))
        val activity = PeopleSeed.startSignedIn(networkId, host)

        NavigateToProfile(wren).sendNavigationCommand()
        var profile: ProfileFragment? = null
        // "1 follower" showing means Wren's counts have loaded, so the taps inside listed find
        // their targets.
        AppLaunch.runUntil { profile = PeopleSeed.find(activity, ProfileFragment::class.java); "1 follower" in ComposeNodes.texts(profile?.view) }
        fun listed(count: String, title: String): List<String> {
            ComposeNodes.click(profile!!.view, count)
            var names = emptyList<String>()
            AppLaunch.runUntil {
                val list = PeopleSeed.find(activity, GeneralMembersListFragment::class.java) { it.isResumed }
                // Names come from the adapter's items, each cast to MemberData, rather than from
                // the row views.
                names = list?.adapter?.items.orEmpty().map { (it as MemberData).fullName }
                // The title check ties the names to the list this tap opened, Followers or
                // Following.
                names.isNotEmpty() && AppLaunch.findText(list?.view, title) != null
            }
            FragmentNavigator.handleBackPressed()
            // Waiting for the list to close keeps the next listed call from reading the previous
            // list's adapter.
            AppLaunch.runUntil { PeopleSeed.find(activity, GeneralMembersListFragment::class.java) == null }
            return names
        }

        assertEquals(listOf("Ivy Marsh"), listed("1 follower", "Followers"))
        assertEquals(listOf("Host Lee"), listed("1 following", "Following"))
    }
}
