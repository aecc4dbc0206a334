/*
 * Checks the profile tab against the signed-in member, in two classes. OwnProfileTest switches to
 * the tab and reads YourProfileFragment's view model state, stopping on Success or Error so that a
 * failed load also ends the wait and then shows in the assertion message. OwnProfileFollowsTest
 * follows Wren on the server while the notifications tab is selected, then selects the profile tab
 * again and expects the following count to go from 0 to 1 in the fragment already shown.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.models.PersonState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One's own profile: the profile tab shows it. */
@RunWith(RobolectricTestRunner::class)
class OwnProfileTest {

    @Test
    fun profileTabShowsTheCurrentMembersOwnProfile() {
        val networkId = StandInServer.seedNetwork("People Tab Club", "host@people-tab.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@people-tab.example.org")

        FragmentNavigator.getMainFragment()!!.switchToProfileTab()
        var state: PersonState? = null
        AppLaunch.runUntil {
            // Only a resumed fragment's state is read.
            state = PeopleSeed.find(activity, YourProfileFragment::class.java) { it.isResumed }?.viewModel?.personState
            state is PersonState.Success || state is PersonState.Error
        }

        val person = (state as? PersonState.Success)?.person
        // The state goes into the message, so an Error state tells what failed.
        assertEquals("state $state", User.current().id, person?.id)
        assertEquals("Host Lee", person?.fullName)
    }
}

/** The profile tab, shown again, shows whom the member now follows. */
@RunWith(RobolectricTestRunner::class)
class OwnProfileFollowsTest {

    @Test
    fun theProfileTabShownAgainShowsWhomTheMemberNowFollows() {
        val email = "host@people-follows.example.org"
        val networkId = StandInServer.seedNetwork("People Follows Club", email)
        val wren = PeopleSeed.addMember(networkId, "wren@people-follows.example.org", "Wren", "Okafor")
        val activity = PeopleSeed.startSignedIn(networkId, email)
        val profile = ProfileEditSteps.profileTab(activity, "Host Lee")
        assertTrue(ComposeNodes.texts(profile.view).toString(), "0 following" in ComposeNodes.texts(profile.view))

        // Away on the notifications tab, the member follows Wren (from the web); the profile tab, tapped again, shows it.
        val main = FragmentNavigator.getMainFragment()!!
        ComposeNodes.click(main.view, "Notifications")
        // The follow is made only once the notifications tab is selected, so the profile tab is
        // not the selected one when it happens.
        AppLaunch.runUntil { main.viewModel.notificationsTab.isSelected }
        // The follow goes straight to the server with the host's token, not through the app's
        // screens.
        StandInServer.call("POST", "members/$wren/follow", StandInServer.userToken(networkId, email), "{}")
        ComposeNodes.click(main.view, "Profile")
        // The same fragment found before is expected to update once the tab is selected again.
        AppLaunch.runUntil { "1 following" in ComposeNodes.texts(profile.view) }
        assertTrue(ComposeNodes.texts(profile.view).toString(), "1 following" in ComposeNodes.texts(profile.view))
    }
}
