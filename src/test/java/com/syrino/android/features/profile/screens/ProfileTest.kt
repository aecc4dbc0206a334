package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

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

/** A member's events on their profile: the first three, and all of them in their list. */
@RunWith(RobolectricTestRunner::class)
class ProfileEventsTest {

    @Test
    fun aMembersEventsShowOnTheirProfileAndAllInTheirList() {
        val host = "host@profile-events.example.org"
        val networkId = StandInServer.seedNetwork("Profile Events Club", host)
        val token = StandInServer.userToken(networkId, host)
        val wrenId = PeopleSeed.addMember(networkId, "wren@profile-events.example.org", "Wren", "Okafor")
        val titles = listOf("Seed swap", "Pruning day", "Compost talk", "Harvest supper")
        titles.forEachIndexed { day, title ->
            val startsAt = Instant.now().plus(Duration.ofDays(day + 1L)).truncatedTo(ChronoUnit.SECONDS)
            val event = ContentSeeds.post(token, networkId, """{"type":"event","title":"$title","starts_at":"$startsAt","rsvp_enabled":true,
                "tags":[{"id":$networkId,"type":"Network","name":"Profile Events Club"}]}""").get("id").asLong
            StandInServer.call("POST", "events/$event/rsvps", StandInServer.userToken(networkId, "wren@profile-events.example.org"),
                """{"instance_index":"0","response":"yes"}""")
        }
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // Her profile shows her first three events, and See all.
        NavigateToProfile(wrenId).sendNavigationCommand()
        var profile: ProfileFragment? = null
        AppLaunch.runUntil { profile = PeopleSeed.find(activity, ProfileFragment::class.java); "See all" in ComposeNodes.texts(profile?.view) }
        val shown = ComposeNodes.texts(profile!!.view)
        assertTrue(shown.toString(), titles.take(3).all { title -> shown.any { title in it } } && shown.none { "Harvest supper" in it })

        // See all lists her four events, each once, and asks for no more.
        ComposeNodes.click(profile!!.view, "See all")
        var list: MemberEventsListFragment? = null
        AppLaunch.runUntil { list = PeopleSeed.find(activity, MemberEventsListFragment::class.java); list?.adapter?.hasMore == false }
        AppLaunch.runUntil { ViewTaps.texts(list!!.view).count { it in titles } == 4 }
        assertEquals(titles.sorted(), ViewTaps.texts(list!!.view).filter { it in titles }.sorted())
    }
}
