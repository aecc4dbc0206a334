/*
 * Checks, signed in as the network's host, that the members screen's floating action button opens
 * InviteFragment for the same network. The button is found in the resumed SpaceMembersFragment and
 * waited on until it is seen in the main content. It is then tapped, and the navigator's current
 * fragment is checked.
 */
package com.syrino.android.features.members.screens

import android.view.View
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.invite.screens.InviteFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The members screen's invite button, shown to a host, opens the network's invite screen. */
@RunWith(RobolectricTestRunner::class)
class MembersInviteTest {

    @Test
    fun theInviteButtonOpensTheNetworksInvite() {
        val networkId = StandInServer.seedNetwork("Invite Members Club", "host@invite-members.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@invite-members.example.org")

        FragmentNavigator.showFragment(SpaceMembersFragment.create(Network.current(), SpaceMembersFragment.MemberListType.ALL))
        var button: View? = null
        AppLaunch.runUntil {
            button = PeopleSeed.find(activity, SpaceMembersFragment::class.java) { it.isResumed }?.view?.findViewById(R.id.floating_action_button)
            // Waiting for a click listener, not just the view, makes the tap land after the button
            // is wired up.
            button?.hasOnClickListeners() == true
        }
        PeopleSeed.awaitSeenInMainContent(activity) { button }
        ViewTaps.tap(button!!)
        AppLaunch.runUntil { FragmentNavigator.currentFragment is InviteFragment }

        // The invite screen's spaceId must equal the seeded network's id.
        assertEquals(networkId, (FragmentNavigator.currentFragment as InviteFragment).spaceId)
    }
}
