package com.syrino.android.features.profile.screens

import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.UserState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One's own profile: the profile tab shows it, and an edit of it is saved and read back.
 * Waits: as the 2nd launch in one JVM the main screen was not registered at the tab switch, and the own ProfileFragment stayed Empty. */
@RunWith(RobolectricTestRunner::class)
class OwnProfileTest {

    @Test
    fun profileTabShowsTheCurrentMembersOwnProfile() {
        val networkId = StandInServer.seedNetwork("People Tab Club", "host@people-tab.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@people-tab.example.org")

        FragmentNavigator.getMainFragment()!!.switchToProfileTab()
        var state: PersonState? = null
        PeopleSeed.runUntil {
            state = PeopleSeed.find(activity, YourProfileFragment::class.java) { it.isResumed }?.viewModel?.personState
            state is PersonState.Success || state is PersonState.Error
        }

        val person = (state as? PersonState.Success)?.person
        assertEquals("state $state", User.current().id, person?.id)
        assertEquals("Host Lee", person?.fullName)
    }

    @Test
    fun ownProfileEditIsSavedAndReadBack() {
        val networkId = StandInServer.seedNetwork("People Edit Club", "host@people-edit.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@people-edit.example.org")
        val me = User.current().id

        // The own profile, and its edit button.
        FragmentNavigator.showFragment(ProfileFragment.createForUser(me))
        var profile: ProfileFragment? = null
        PeopleSeed.runUntil {
            profile = PeopleSeed.find(activity, ProfileFragment::class.java)
            profile?.viewModel?.personState is PersonState.Success
        }
        (profile!!.viewModel.personState as PersonState.Success).onEditClick(ProfileEditScrollTarget.None)
        var editor: ProfileEditFragment? = null
        PeopleSeed.runUntil {
            editor = PeopleSeed.find(activity, ProfileEditFragment::class.java)
            editor?.viewModel?.userState is UserState.Success
        }

        // Typed into the name field, then saved with the title's save button.
        (editor!!.viewModel.userState as UserState.Success).user.firstName = "Rowan"
        ProfileCallbackAction(editor!!, 4).invoke()
        val token = StandInServer.userToken(networkId, "host@people-edit.example.org")
        PeopleSeed.runUntil { PeopleSeed.call("GET", "networks/$networkId/me", token).asJsonObject.get("first_name").asString == "Rowan" }

        assertEquals("Rowan", PeopleSeed.call("GET", "networks/$networkId/me", token).asJsonObject.get("first_name").asString)
        PeopleSeed.runUntil { profile!!.viewModel.person?.firstName == "Rowan" }
        assertEquals("Rowan Lee", profile!!.viewModel.person?.fullName)
    }
}
