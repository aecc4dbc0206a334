/*
 * Drives the follow button on another member's profile and checks both the screen and the server's
 * follower count. Each test seeds a network with a host and Wren, signs the host in, then reaches
 * Wren's profile through openWren. openWren opens the member directory, taps her row and returns
 * only once the profile's button reads the label it was given, so callers start from a settled
 * screen. The second test leaves the profile, shows the host's own profile tab, then opens Wren
 * again to check that the follow is still shown.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.ui.dialogs.compose.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member found in the directory is followed from their profile (their follower count goes up), then unfollowed after the confirmation. */
@RunWith(RobolectricTestRunner::class)
class FollowMemberTest {

    @Test
    fun aMemberOpenedFromTheDirectoryIsFollowedAndUnfollowed() {
        val email = "host@follow.example.org"
        val networkId = StandInServer.seedNetwork("Follow Club", email)
        val wren = PeopleSeed.addMember(networkId, "wren@follow.example.org", "Wren", "Okafor")
        val activity = PeopleSeed.startSignedIn(networkId, email)
        val token = StandInServer.userToken(networkId, email)
        // Reads Wren's follower count from the server on each call, so the assertions compare the
        // saved state with what the profile shows.
        fun followers() = StandInServer.call("GET", "members/$wren", token).asJsonObject.get("followers_count").asInt

        val profile = openWren(activity, "Follow")
        assertTrue(ComposeNodes.texts(profile.view).toString(), "0 followers" in ComposeNodes.texts(profile.view))
        ComposeNodes.click(profile.view, "Follow")
        // Waits on the label and the count together, so the server assertion below runs only after
        // the screen shows the whole follow.
        AppLaunch.runUntil { "Following" in ComposeNodes.texts(profile.view) && "1 follower" in ComposeNodes.texts(profile.view) }
        assertEquals(1, followers())
        assertTrue(ComposeNodes.texts(profile.view).toString(), "1 follower" in ComposeNodes.texts(profile.view))

        // Unfollowing asks first.
        ComposeNodes.click(profile.view, "Following")
        // A function rather than a value: the dialog is looked up again on each call, since it
        // exists only after the Following tap.
        fun dialog() = PeopleSeed.find(activity, SmallDialog::class.java)?.view
        AppLaunch.runUntil { "Unfollow" in ComposeNodes.texts(dialog()) }
        ComposeNodes.click(dialog(), "Unfollow")
        // The texts are compared whole, so "Follow" matches only a text equal to it and not
        // "Following"; the count must also be back to 0.
        AppLaunch.runUntil { "Follow" in ComposeNodes.texts(profile.view) && "0 followers" in ComposeNodes.texts(profile.view) }
        assertEquals(0, followers())
        assertTrue(ComposeNodes.texts(profile.view).toString(), "0 followers" in ComposeNodes.texts(profile.view))
    }

    @Test
    fun aFollowedMemberStaysFollowedOnceTheOwnProfileTabWasShown() {
        val email = "host@follow-kept.example.org"
        val networkId = StandInServer.seedNetwork("Follow Kept Club", email)
        PeopleSeed.addMember(networkId, "wren@follow-kept.example.org", "Wren", "Okafor")
        val activity = PeopleSeed.startSignedIn(networkId, email)
        ComposeNodes.click(openWren(activity, "Follow").view, "Follow")
        AppLaunch.runUntil { "Following" in ComposeNodes.texts(PeopleSeed.find(activity, ProfileFragment::class.java)?.view) }

        // Back on the tabs, the own profile tab refreshes the member; Wren's profile, opened again, still reads Following.
        repeat(2) { if (!FragmentNavigator.isMainFragmentShowing) { AppLaunch.pressBack(activity); AppLaunch.runUntil(5_000) { FragmentNavigator.isMainFragmentShowing } } }
        // Showing the own profile tab is the step under test; the fragment it returns is not
        // needed.
        ProfileEditSteps.profileTab(activity, "Host Lee")
        // Passing "Following" keeps openWren waiting until the reopened profile reads Following,
        // so a lost follow never gets past this call.
        val again = openWren(activity, "Following")
        assertTrue(ComposeNodes.texts(again.view).toString(), ComposeNodes.texts(again.view).containsAll(listOf("Following", "1 follower")))
    }

    /** Opens Wren's profile from the member directory; answers it once its follow button reads [follow]. */
    private fun openWren(activity: MainActivity, follow: String): ProfileFragment {
        // Opens the directory of all members of the current network over whatever is shown.
        FragmentNavigator.showFragment(SpaceMembersFragment.create(Network.current(), SpaceMembersFragment.MemberListType.ALL))
        var list: SpaceMembersListFragment? = null
        AppLaunch.runUntil {
            // Only a resumed list fragment is taken, and the wait ends once Wren's row is among
            // its views.
            list = PeopleSeed.find(activity, SpaceMembersListFragment::class.java) { it.isResumed }
            AppLaunch.findText(list?.view, "Wren Okafor") != null
        }
        // The row must also be seen in the main content, not only be present in the list's views,
        // before it is tapped.
        PeopleSeed.awaitSeenInMainContent(activity) { AppLaunch.findText(list?.view, "Wren Okafor") }
        ViewTaps.click(list!!.view, "Wren Okafor")
        var profile: ProfileFragment? = null
        // Finding and testing in one block keeps the profile that met the condition: the resumed
        // one whose texts contain follow.
        AppLaunch.runUntil { profile = PeopleSeed.find(activity, ProfileFragment::class.java) { it.isResumed }; follow in ComposeNodes.texts(profile?.view) }
        return profile!!
    }
}
