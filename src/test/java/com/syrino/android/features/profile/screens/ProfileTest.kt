package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's profile, opened as a tap on a member opens it (NavigateToProfile). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Test
    fun memberProfileShowsTheMembersData() {
        val networkId = StandInServer.seedNetwork("People Profile Club", "host@people-profile.example.org")
        val wrenId = PeopleSeed.addMember(networkId, "wren@people-profile.example.org", "Wren", "Okafor")
        val activity = PeopleSeed.startSignedIn(networkId, "host@people-profile.example.org")

        NavigateToProfile(wrenId).sendNavigationCommand()
        var state: PersonState? = null
        AppLaunch.runUntil {
            state = PeopleSeed.find(activity, ProfileFragment::class.java)?.viewModel?.personState
            state is PersonState.Success || state is PersonState.Error
        }

        val person = (state as? PersonState.Success)?.person
        assertEquals("state $state", wrenId, person?.id)
        assertEquals("Wren Okafor", person?.fullName)
        assertTrue(person?.isCurrentUser == false)
    }
}
