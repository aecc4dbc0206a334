package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.models.PersonState
import org.junit.Assert.assertEquals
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
            state = PeopleSeed.find(activity, YourProfileFragment::class.java) { it.isResumed }?.viewModel?.personState
            state is PersonState.Success || state is PersonState.Error
        }

        val person = (state as? PersonState.Success)?.person
        assertEquals("state $state", User.current().id, person?.id)
        assertEquals("Host Lee", person?.fullName)
    }
}
