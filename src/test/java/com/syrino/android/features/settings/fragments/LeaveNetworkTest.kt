/*
 * Checks the leave-community flow: the button stays disabled until the box is ticked, and once it
 * is tapped the server's configuration lists none of the member's networks.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openAccountRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings > Account > Leave community: nothing happens until the box is ticked; ticked, the membership is gone. */
@RunWith(RobolectricTestRunner::class)
class LeaveNetworkTest {

    @Test
    fun leavingNeedsTheBoxTickedThenEndsTheMembership() {
        val email = "lee@leave.example.org"
        val (networkId, activity) = PeopleSeed.startNewMember("Leave Club", "host@leave.example.org", email, "Lee", "Leaver")
        val token = StandInServer.userToken(networkId, email)
        // Counts the networks in the member's configuration as the server answers it, read afresh
        // on each call.
        fun networks() = StandInServer.call("GET", "configuration", token).asJsonObject.getAsJsonArray("networks").size()

        openAccountRow(activity, activity.getString(R.string.settings_account_leave))
        AppLaunch.runUntil { PeopleSeed.find(activity, SettingsLeaveFragment::class.java) { it.isResumed }?.view != null }
        val leave = PeopleSeed.find(activity, SettingsLeaveFragment::class.java)!!

        // Unticked, the button shows disabled: a tap on it does nothing.
        val button = ViewTaps.all(leave.leaveButton.rootView).first { it.id == R.id.button }
        // Before the box is ticked the button must report itself disabled.
        assertFalse(button.isEnabled)

        // The tap goes to the checkbox's root view, and the wait below only passes once that tap
        // has enabled the button.
        ViewTaps.click(leave.confirmCheckBox.rootView)
        AppLaunch.runUntil { button.isEnabled }
        // Still 1 just before the tap, so the later 0 can only come from leaving.
        assertEquals(1, networks())
        ViewTaps.click(button)
        AppLaunch.runUntil { networks() == 0 }
        assertEquals(0, networks())
    }
}
