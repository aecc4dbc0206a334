package com.syrino.android.features.invite.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Ambassador levels: a host whose referral reached the first level of the network's program sees
 * it on the invite screen, opens the levels from there and the reached level's detail.
 */
@RunWith(RobolectricTestRunner::class)
class UserLevelTest {

    @Test
    fun reachedLevelOpensFromTheInviteScreen() {
        val email = "host@ambassadors.example.org"
        val networkId = StandInServer.seedNetwork("Ambassador Club", email)
        val token = StandInServer.userToken(networkId, email)
        StandInServer.call("PUT", "networks/$networkId/ambassador_program", token, """{"title":"Garden ambassadors",
            "levels":[{"name":"Seedling","minimum_referral":1,"reward":"A trowel"},{"name":"Oak","minimum_referral":5,"reward":"A greenhouse"}]}""")
        val hostId = PeopleSeed.memberId(networkId, token)
        // Ada signs up through the host's referral link.
        StandInServer.call("POST", "networks/$networkId/users", null, """{"email":"ada@ambassadors.example.org",
            "password":"${StandInServer.PASSWORD}","first_name":"Ada","last_name":"Lovelace","referrer_id":$hostId}""")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        FragmentNavigator.showFragment(InviteFragment.createForSpace(networkId))
        // The reward status shows the host's level; a tap offers the levels.
        AppLaunch.runUntil { ViewTaps.tapText(PeopleSeed.find(activity, InviteFragment::class.java) { it.isResumed }?.view, "Seedling") }
        AppLaunch.runUntil { ViewTaps.tapText(PeopleSeed.find(activity, LegacySmallDialog::class.java)?.view, "Levels") }
        // Both levels are listed; the reached one opens.
        AppLaunch.runUntil {
            val levels = PeopleSeed.find(activity, UserLevelFragment::class.java) { it.isResumed }?.view
            AppLaunch.findText(levels, "Oak") != null && ViewTaps.tapText(levels, "1 referral: receive A trowel")
        }

        AppLaunch.runUntil { AppLaunch.findText(PeopleSeed.find(activity, LevelDetailFragment::class.java) { it.isResumed }?.view, "Seedling") != null }
        assertNotNull(AppLaunch.findText(PeopleSeed.find(activity, LevelDetailFragment::class.java)?.view, "Seedling"))
    }
}
