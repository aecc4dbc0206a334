package com.syrino.android.features.badges.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's badges on their profile: a badge's details, and the list of all their badges from the badge bar's see-more. */
@RunWith(RobolectricTestRunner::class)
class MemberBadgesTest {

    @Test
    fun aMembersBadgesOpenFromTheirProfile() {
        val host = "host@badges.example.org"
        val networkId = StandInServer.seedNetwork("Badges Club", host)
        val token = StandInServer.userToken(networkId, host)
        fun add(path: String, json: String) = StandInServer.call("POST", path, token, json).asJsonObject.get("id").asLong
        // The network's badge field and its badges, as its host sets them on the web; the member holds eleven.
        val field = add("networks/$networkId/custom_fields", """{"title":"Badges","response_type":"dropdown_multi_select"}""")
        val badges = (1..11).map { add("custom_fields/$field/segments", """{"title":"Badge $it","description":"Earned in round $it"}""") }
        StandInServer.setNetworkSettings(networkId, host, """{"badge_custom_field_id":$field,"enabled_features":{"member_badges":true}}""")
        val wrenEmail = "wren@badges.example.org"
        val wrenId = PeopleSeed.addMember(networkId, wrenEmail, "Wren", "Okafor")
        StandInServer.call("PATCH", "networks/$networkId/me", StandInServer.userToken(networkId, wrenEmail),
            """{"custom_fields":[{"id":$field,"segment_ids":$badges}]}""")
        val activity = PeopleSeed.startSignedIn(networkId, host)

        NavigateToProfile(wrenId).sendNavigationCommand()
        var profile: ProfileFragment? = null
        AppLaunch.runUntil { profile = PeopleSeed.find(activity, ProfileFragment::class.java); "Badges" in ComposeNodes.texts(profile?.view) }
        // The badge field shows among the member's answers too; the badge bar comes after them.
        ComposeNodes.click(profile!!.view, "Badge 2", 1)
        var popup: BadgeDetailPopup? = null
        AppLaunch.runUntil { popup = PeopleSeed.find(activity, BadgeDetailPopup::class.java); "Earned in round 2" in ComposeNodes.texts(popup?.view) }
        assertTrue(ComposeNodes.texts(popup!!.view).toString(), "Members with this badge: 1" in ComposeNodes.texts(popup!!.view))
        ComposeNodes.click(popup!!.view, "Dismiss")

        // The bar shows the first ten; its see-more, at the end, opens them all.
        ComposeNodes.swipeToEnd(profile!!.view)
        AppLaunch.runUntil { runCatching { ComposeNodes.click(profile!!.view, "See more") }.isSuccess }
        var list: BadgeListFragment? = null
        AppLaunch.runUntil { list = PeopleSeed.find(activity, BadgeListFragment::class.java); "Badge 1" in ComposeNodes.texts(list?.view) }
        AppLaunch.runUntil { "Wren" in ComposeNodes.texts(list!!.view) }
        assertTrue(ComposeNodes.texts(list!!.view).toString(), "Wren" in ComposeNodes.texts(list!!.view))
        assertEquals(badges, list!!.viewModel.map { it.id })
    }
}
