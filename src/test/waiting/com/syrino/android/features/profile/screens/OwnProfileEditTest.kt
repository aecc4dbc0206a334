package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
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

/** One's own profile edited: the edit is saved and read back (its own class: each job starts the app as a fresh process).
 * Waits (fresh JVM): the save reaches the server (first_name "Rowan" read back through the stand-in), but the shown
 * ProfileFragment still says "Host Lee" 15 s later (OwnProfileEditTest.kt:47): its refresh runs in onFragmentResult
 * (ProfileFragment.kt:62, for viewModel.profileEditRequestId), but nothing posts a result when the editor closes
 * (save: ProfileCallbackAction kind 4 -> ProfileScreenActions kind 2 -> FragmentNavigator.handleBackPressed; no
 * MBFragment.postResult for ProfileEditFragment's requestID anywhere). Read, not yet run: the main pager is still on
 * its home-navigation page here (no tab switch moved it), and then handleBackPressed shows the main content instead of
 * popping the editor (FragmentNavigator.kt:316). */
@RunWith(RobolectricTestRunner::class)
class OwnProfileEditTest {

    @Test
    fun ownProfileEditIsSavedAndReadBack() {
        val networkId = StandInServer.seedNetwork("People Edit Club", "host@people-edit.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@people-edit.example.org")
        val me = User.current().id

        // The own profile, and its edit button.
        FragmentNavigator.showFragment(ProfileFragment.createForUser(me))
        var profile: ProfileFragment? = null
        AppLaunch.runUntil {
            profile = PeopleSeed.find(activity, ProfileFragment::class.java)
            profile?.viewModel?.personState is PersonState.Success
        }
        (profile!!.viewModel.personState as PersonState.Success).onEditClick(ProfileEditScrollTarget.None)
        var editor: ProfileEditFragment? = null
        AppLaunch.runUntil {
            editor = PeopleSeed.find(activity, ProfileEditFragment::class.java)
            editor?.viewModel?.userState is UserState.Success
        }

        // Typed into the name field, then saved with the title's save button.
        (editor!!.viewModel.userState as UserState.Success).user.firstName = "Rowan"
        ProfileCallbackAction(editor!!, 4).invoke()
        val token = StandInServer.userToken(networkId, "host@people-edit.example.org")
        AppLaunch.runUntil { StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject.get("first_name").asString == "Rowan" }

        assertEquals("Rowan", StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject.get("first_name").asString)
        AppLaunch.runUntil { profile!!.viewModel.person?.firstName == "Rowan" }
        assertEquals("Rowan Lee", profile!!.viewModel.person?.fullName)
    }
}
