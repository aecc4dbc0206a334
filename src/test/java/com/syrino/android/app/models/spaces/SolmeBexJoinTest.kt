package com.syrino.android.app.models.spaces

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Joining a space from its About (the page an outsider gets when opening it): the member is then one of its
 * members, the About shows the member's page, and the space opens with its chat, also after a restart.
 */
@RunWith(RobolectricTestRunner::class)
class SolmeBexJoinTest {

    @Test
    fun aMemberWhoJoinedASpaceFromItsAboutGoesIntoIt() {
        val hostEmail = "host@join-space.example.org"
        val email = "bea@join-space.example.org"
        val networkId = StandInServer.seedNetwork("Join Space Club", hostEmail)
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, hostEmail),
            """{"name":"Beekeeping","joinable":true,"navigation_tabs":[{"id":1,"feature":"feed","display_name":"Feed","position":0},
            {"id":2,"feature":"chat","display_name":"Hive talk","position":1}]}""").asJsonObject.get("id").asLong
        PeopleSeed.addMember(networkId, email, "Bea", "Keeper")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        // Opened as the drawer opens it: an outsider gets its About, with the join button.
        MBApplication.navigationBus.send(NavigateToSpace(spaceId))
        fun about() = PeopleSeed.find(activity, AboutSolmeBexFragment::class.java) { it.isResumed }?.view
        val join = activity.getString(R.string.join_to_manage)
        AppLaunch.runUntil { ViewTaps.all(about()).any { it is android.widget.TextView && it.text == join && it.isShown } }
        ViewTaps.click(about(), join)

        // The member's page: Manage, and no join button.
        val manage = activity.getString(R.string.manage)
        AppLaunch.runUntil { manage in ViewTaps.texts(about()) }
        assertFalse(ViewTaps.all(about()).any { it is android.widget.TextView && it.text == join && it.isShown })
        val roles = StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, email)).asJsonObject
            .getAsJsonObject("flex_space_roles")
        assertTrue("stored: $roles", roles.has(spaceId.toString()))

        // Opened again, the space itself shows, with its chat tab.
        FragmentNavigator.handleBackPressed()
        AppLaunch.runUntil { about() == null }
        MBApplication.navigationBus.send(NavigateToSpace(spaceId))
        fun space() = PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed }?.view
        AppLaunch.runUntil { "Hive talk" in ViewTaps.texts(space()) }
        assertTrue(ViewTaps.texts(space()).toString(), "Hive talk" in ViewTaps.texts(space()))

        // At the next start the member's roles come from the server (GET networks/{id}/me).
        PeopleSeed.startSignedIn(networkId, email)
        assertTrue("member of the joined space after a restart", User.current().isSolmeBexMember(spaceId))
    }
}
