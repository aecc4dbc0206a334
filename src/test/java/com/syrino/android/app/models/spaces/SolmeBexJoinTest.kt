package com.syrino.android.app.models.spaces

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Joining a space: a member who joined it is one of its members, and may go into it rather than see the outsider's about page. */
@RunWith(RobolectricTestRunner::class)
class SolmeBexJoinTest {

    @Test
    fun aMemberWhoJoinedASpaceMayGoIntoItAlsoAfterARestart() {
        val hostEmail = "host@join-space.example.org"
        val networkId = StandInServer.seedNetwork("Join Space Club", hostEmail)
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, hostEmail),
            """{"name":"Beekeeping","joinable":true}""").asJsonObject.get("id").asLong
        PeopleSeed.addMember(networkId, "bea@join-space.example.org", "Bea", "Keeper")
        PeopleSeed.startSignedIn(networkId, "bea@join-space.example.org")

        var space: SolmeBex? = null
        SolmeBex.getOrFetch(FragmentNavigator.subscriptionHandler, spaceId, MNConsumer { space = it }, MNConsumer { throw AssertionError(it.toString()) })
        AppLaunch.runUntil { space != null }
        assertFalse("an outsider may not go into the space", space!!.canNavigateToSpace)

        var joined = false
        space!!.join(FragmentNavigator.subscriptionHandler, MNAction { joined = true }, MNConsumer { throw AssertionError(it.toString()) })
        AppLaunch.runUntil { joined }
        assertTrue("member of the joined space", User.current().isSolmeBexMember(spaceId))
        // What NavigateToSpace decides on (SpaceNavigationConsumer): the space's own screen, not the outsider's about page.
        assertTrue("a member goes into the space", space!!.canNavigateToSpace)

        // At the next start the member's roles come from the server (GET networks/{id}/me).
        PeopleSeed.startSignedIn(networkId, "bea@join-space.example.org")
        assertTrue("member of the joined space after a restart", User.current().isSolmeBexMember(spaceId))
    }
}
