package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's profile, opened as a tap on a member opens it (NavigateToProfile), and a space opened from over it. */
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

    @Test
    fun aSpaceSentWhileAProfileCoversTheMainScreenOpens() {
        val host = "host@profile-space.example.org"
        val networkId = StandInServer.seedNetwork("Profile Space Club", host)
        val wrenId = PeopleSeed.addMember(networkId, "wren@profile-space.example.org", "Wren", "Okafor")
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, host),
            """{"name":"Seed Library","navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}]}""")
            .asJsonObject.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, host)
        NavigateToProfile(wrenId).sendNavigationCommand()
        AppLaunch.runUntil { PeopleSeed.find(activity, ProfileFragment::class.java)?.isResumed == true }

        NavigateToSpace(spaceId).sendNavigationCommand()
        fun space() = PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed }
        AppLaunch.runUntil { space() != null }
        assertEquals(spaceId, space()?.primarySpaceContext?.id)
    }
}
