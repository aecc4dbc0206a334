/*
 * Tests a member's profile as NavigateToProfile opens it, in four classes. Every test seeds a
 * network and its members through StandInServer, signs the host in with PeopleSeed.startSignedIn,
 * opens a screen and then waits on it with AppLaunch.runUntil; the checks read view model states,
 * Compose texts and descriptions, or the server's record. ProfileTest covers the profile's data, a
 * space sent over it, its Message and More buttons, its avatar and an ambassador's sections, with
 * openProfile as the shared way in. ReferrerProfileBackTest and SpaceLinkOverProfileTest have
 * classes of their own, and ProfileEventsTest checks the events section and its full list.
 */
package com.syrino.android.features.profile.screens

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * A member's profile, opened as a tap on a member opens it (NavigateToProfile), and a space opened from over it; its
 * message button, its title's more menu, its avatar full size and an ambassador's sections.
 */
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
            // Stops on Error as well as Success, so a failed load ends the wait and shows in the
            // assertion message.
            state is PersonState.Success || state is PersonState.Error
        }

        val person = (state as? PersonState.Success)?.person
        assertEquals("state $state", wrenId, person?.id)
        assertEquals("Wren Okafor", person?.fullName)
        // isCurrentUser must be false: the profile is Wren's, not the signed-in host's.
        assertTrue(person?.isCurrentUser == false)
    }

    @Test
    fun aSpaceSentWhileAProfileCoversTheMainScreenOpens() {
        val host = "host@profile-space.example.org"
        val networkId = StandInServer.seedNetwork("Profile Space Club", host)
        val wrenId = PeopleSeed.addMember(networkId, "wren@profile-space.example.org", "Wren", "Okafor")
        // The host creates the space with a single feed tab; its id is read from the response.
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, host),
            """{"name":"Seed Library","navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}]}""")
            .asJsonObject.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, host)
        NavigateToProfile(wrenId).sendNavigationCommand()
        // The profile must be resumed before the space command goes out, so the space is asked for
        // while the profile covers the main screen.
        AppLaunch.runUntil { PeopleSeed.find(activity, ProfileFragment::class.java)?.isResumed == true }

        NavigateToSpace(spaceId).sendNavigationCommand()
        // Only a resumed SolmeBexFragment counts, and it must carry this space's id as its
        // primarySpaceContext.
        fun space() = PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed }
        AppLaunch.runUntil(30_000) { space()?.primarySpaceContext?.id == spaceId }
        // The screens shown go into the message, so a failure tells which screen took the command
        // instead.
        assertEquals("screens shown: ${FeedSeed.shown(activity)}", spaceId, space()?.primarySpaceContext?.id)
    }

    /** Opens [member]'s profile as a tap on them does, once it shows [shown]. */
    private fun openProfile(activity: MainActivity, member: Long, shown: String): View {
        // The same command a tap on a member sends.
        NavigateToProfile(member).sendNavigationCommand()
        var profile: ProfileFragment? = null
        // shown may be a visible text or a content description, such as Profile photo, so both
        // lists are searched together.
        AppLaunch.runUntil { profile = PeopleSeed.find(activity, ProfileFragment::class.java); shown in ComposeNodes.texts(profile?.view) + ComposeNodes.descriptions(profile?.view) }
        // The profile's view is returned rather than the fragment, since callers only tap and read
        // it.
        return profile!!.view!!
    }

    @Test
    fun theProfilesMessageButtonOpensTheChatWithTheMember() {
        val host = "host@profile-message.example.org"
        val networkId = StandInServer.seedNetwork("Profile Message Club", host)
        // Private chat is enabled in the network's settings before sign-in; openProfile then waits
        // for the Message label.
        StandInServer.setNetworkSettings(networkId, host, """{"enabled_features":{"private_chat":true}}""")
        val wrenId = PeopleSeed.addMember(networkId, "wren@profile-message.example.org", "Wren", "Okafor")
        val activity = PeopleSeed.startSignedIn(networkId, host)

        ComposeNodes.click(openProfile(activity, wrenId, "Message"), "Message")
        // A lambda rather than a value: the chat fragment is looked up again on each call, since
        // it appears only after the tap.
        val chat = { PeopleSeed.find(activity, PairConversationDetailFragment::class.java) { it.isResumed } }
        // Waits until the conversation has its paired member, so the id below can be read.
        AppLaunch.runUntil { chat()?.conversation?.pairedMember != null }
        assertEquals(wrenId, chat()!!.conversation.pairedMember!!.id)
    }

    @Test
    fun theProfilesMoreMenuBlocksTheMember() {
        val host = "host@profile-more.example.org"
        val networkId = StandInServer.seedNetwork("Profile More Club", host)
        val wrenId = PeopleSeed.addMember(networkId, "wren@profile-more.example.org", "Wren", "Okafor")
        val activity = PeopleSeed.startSignedIn(networkId, host)

        val profile = openProfile(activity, wrenId, "More")
        ComposeNodes.click(profile, "More")
        // The tap is tried on each round until the More dialog exists and offers Block Wren.
        AppLaunch.runUntil { ViewTaps.tapText(PeopleSeed.find(activity, LegacySmallDialog::class.java)?.view, "Block Wren") }
        // The toast confirms the block; the server's blacklisted_member_ids must then hold Wren's
        // id alone.
        AppLaunch.runUntil { ShadowToast.getTextOfLatestToast() == "Wren was blocked." }
        assertEquals("Wren was blocked.", ShadowToast.getTextOfLatestToast())
        val blocked = StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, host)).asJsonObject
        assertEquals(listOf(wrenId), blocked.getAsJsonArray("blacklisted_member_ids").map { it.asLong })

        // The menu opened again offers to unblock her, and unblocks her.
        fun menu() = PeopleSeed.find(activity, LegacySmallDialog::class.java) { it.isResumed }?.view
        // The first menu must be gone before More is tapped again, or menu() could find the old
        // dialog.
        AppLaunch.runUntil { menu() == null }
        ComposeNodes.click(profile, "More")
        AppLaunch.runUntil { ViewTaps.tapText(menu(), "Unblock Wren") }
        AppLaunch.runUntil { ShadowToast.getTextOfLatestToast() == "Wren was unblocked." }
        assertEquals("Wren was unblocked.", ShadowToast.getTextOfLatestToast())
        val unblocked = StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, host)).asJsonObject
        // After the unblock the array is still read and must be empty.
        assertEquals(emptyList<Long>(), unblocked.getAsJsonArray("blacklisted_member_ids").map { it.asLong })
    }

    @Test
    fun theProfilesAvatarOpensFullSize() {
        val host = "host@profile-avatar.example.org"
        val networkId = StandInServer.seedNetwork("Profile Avatar Club", host)
        val wrenId = PeopleSeed.addMember(networkId, "wren@profile-avatar.example.org", "Wren", "Okafor")
        val wrenToken = StandInServer.userToken(networkId, "wren@profile-avatar.example.org")
        // An avatar asset is made and set on Wren with her own token, so her profile has a photo
        // to open.
        val asset = StandInServer.call("POST", "assets", wrenToken, """{"owner_id":"avatar"}""").asJsonObject
        StandInServer.call("PATCH", "networks/$networkId/me", wrenToken, """{"avatar_id":${asset.get("id").asLong}}""")
        val activity = PeopleSeed.startSignedIn(networkId, host)

        ComposeNodes.click(openProfile(activity, wrenId, "Profile photo"), "Profile photo")
        var dialog: ViewImageDialog? = null
        AppLaunch.runUntil { dialog = PeopleSeed.find(activity, ViewImageDialog::class.java); dialog?.isResumed == true }
        // The dialog gets the asset's URL as its image_url argument.
        assertEquals(asset.get("asset_url").asString, dialog!!.requireArguments().getString("image_url"))
        // Its back button shows its icon, not a blank square, and closes it.
        val back = dialog!!.requireView().findViewById<View>(R.id.back_button)!!
        // A BitmapDrawable background is taken as the back button's icon being there.
        assertTrue(back.background is BitmapDrawable)
        ViewTaps.tap(back)
        AppLaunch.runUntil { PeopleSeed.find(activity, ViewImageDialog::class.java) == null }
        // The dialog is gone once find returns null.
        assertEquals(null, PeopleSeed.find(activity, ViewImageDialog::class.java))
    }

    @Test
    fun anAmbassadorsProfileShowsTheirLevelReferrerAndReferredMembers() {
        val host = "host@profile-ambassador.example.org"
        val networkId = StandInServer.seedNetwork("Profile Ambassador Club", host)
        val token = StandInServer.userToken(networkId, host)
        // One level, Seedling, needing one referral: Wren, who referred Ada, has one, so her
        // profile shows Seedling.
        StandInServer.call("PUT", "networks/$networkId/ambassador_program", token, """{"title":"Garden ambassadors",
            "levels":[{"name":"Seedling","minimum_referral":1,"reward":"A trowel"}]}""")
        // The host referred Wren, who referred Ada.
        fun signUp(email: String, first: String, referrer: Long) = StandInServer.call("POST", "networks/$networkId/users", null,
            """{"email":"$email","password":"${StandInServer.PASSWORD}","first_name":"$first","last_name":"Okafor","referrer_id":$referrer}""")
            .asJsonObject.get("id").asLong
        // Wren signs up with the host's member id as referrer and Ada with Wren's, giving the
        // chain host to Wren to Ada; the sign-up call carries no token.
        val wrenId = signUp("wren@profile-ambassador.example.org", "Wren", PeopleSeed.memberId(networkId, token))
        signUp("ada@profile-ambassador.example.org", "Ada", wrenId)
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // "Referred members" showing means the ambassador sections have loaded.
        val profile = openProfile(activity, wrenId, "Referred members")
        // Ambassador and Seedling are Wren's level, Host Lee her referrer and Ada Okafor the
        // member she referred.
        assertTrue(ComposeNodes.texts(profile).toString(), ComposeNodes.texts(profile).containsAll(listOf("Ambassador", "Seedling", "Referred by", "Host Lee", "Ada Okafor")))
        ComposeNodes.click(profile, "View all")
        var names = emptyList<String>()
        fun title() = AppLaunch.findText(PeopleSeed.find(activity, GeneralMembersListFragment::class.java)?.view, "Referred members")
        AppLaunch.runUntil {
            // Names are read from the resumed list's adapter items.
            names = PeopleSeed.find(activity, GeneralMembersListFragment::class.java) { it.isResumed }?.adapter?.items.orEmpty().map { (it as MemberData).fullName }
            // The title must also pass ViewTaps.seen, not only exist, before the names are taken.
            names.isNotEmpty() && title()?.let(ViewTaps::seen) == true
        }
        assertEquals(listOf("Ada Okafor"), names)
        // The list is titled with what it lists.
        assertTrue("the title shows", title()?.let(ViewTaps::seen) == true)
    }
}

/**
 * Back from a referrer's profile, opened from the profile of a member found in the directory, shows that member's
 * profile again. A class of its own: the activities that earlier tests in the same process started stay started, and
 * their containers would take the drawer's command too.
 */
@RunWith(RobolectricTestRunner::class)
class ReferrerProfileBackTest {

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the directory's rows show below the explorer's card
    fun backFromAReferrersProfileReturnsToTheProfileItWasOpenedFrom() {
        val host = "host@profile-referrer.example.org"
        val networkId = StandInServer.seedNetwork("Profile Referrer Club", host)
        val token = StandInServer.userToken(networkId, host)
        // The network's navigation gets a People tab, opened below from the drawer.
        StandInServer.setNetworkSettings(networkId, host, """{"navigation_tabs":[{"id":1,"feature":"feed","display_name":"Posts","position":0},""" +
            """{"id":2,"feature":"member_list","display_name":"People","position":1}]}""")
        // An ambassador program with an empty list of levels is set up, and Orla signs up with the
        // host as her referrer.
        StandInServer.call("PUT", "networks/$networkId/ambassador_program", token, """{"title":"Garden ambassadors","levels":[]}""")
        // Orla signs up without a token, naming the host's member id as referrer_id.
        val orlaId = StandInServer.call("POST", "networks/$networkId/users", null, """{"email":"orla@profile-referrer.example.org",
            "password":"${StandInServer.PASSWORD}","first_name":"Orla","last_name":"Byrne","referrer_id":${PeopleSeed.memberId(networkId, token)}}""")
            .asJsonObject.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // The directory, Orla's row, her "Referred by" chip: the host's profile over hers.
        PeopleSeed.showDrawer(activity)
        // "People" is looked for from the window's decor view rather than from a fragment's view.
        ComposeNodes.click(activity.window.decorView, "People")
        // A lambda, so the explorer list's view is fetched again each time
        // ViewTaps.swipeToAndClick asks for it.
        ViewTaps.swipeToAndClick({ PeopleSeed.find(activity, PeopleExplorerListFragment::class.java)?.view }, "Orla Byrne")
        fun profile() = PeopleSeed.find(activity, ProfileFragment::class.java) { it.isResumed }
        // The id of the person the resumed profile shows, or null while it loads or if it failed.
        fun shownId() = (profile()?.viewModel?.personState as? PersonState.Success)?.person?.id
        AppLaunch.runUntil { "Referred by" in ComposeNodes.texts(profile()?.view) }
        ComposeNodes.click(profile()!!.view, "Host Lee")
        // Any loaded id other than Orla's means the referrer's profile now shows over hers.
        AppLaunch.runUntil { shownId() != null && shownId() != orlaId }

        // Back shows Orla's profile again.
        AppLaunch.pressBack(activity)
        // Both the id and the name must match, so a state that has changed before the screen shows
        // it does not pass.
        AppLaunch.runUntil { shownId() == orlaId && "Orla Byrne" in ComposeNodes.texts(profile()?.view) }
        assertEquals("screens shown: ${FeedSeed.shown(activity)}", orlaId, shownId())
    }
}

/**
 * A link to a space, tapped outside the app while a member's profile (opened from the home feed) shows, opens the
 * space. A class of its own, as ReferrerProfileBackTest: earlier tests' containers would take the link's command too.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceLinkOverProfileTest {

    @Test
    fun aSpaceLinkDeliveredWhileAProfileShowsOpensTheSpace() {
        val host = "host@profile-link.example.org"
        val networkId = StandInServer.seedNetwork("Profile Link Club", host)
        // A single Home tab with the feed, where Wren's post is shown.
        StandInServer.setNetworkSettings(networkId, host, """{"navigation_tabs":[{"id":3,"feature":"feed","display_name":"Home","position":0}]}""")
        PeopleSeed.addMember(networkId, "wren@profile-link.example.org", "Wren", "Okafor")
        ContentSeeds.post(StandInServer.userToken(networkId, "wren@profile-link.example.org"), networkId, """{"post_type":"tip","content":"Wren's tip"}""")
        StandInServer.call("DELETE", "prompts/introduction", StandInServer.userToken(networkId, host), "{}") // the host skipped the introduction prompt
        // The host creates the space with one feed tab; the link below names its id.
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, host),
            """{"name":"Seed Library","navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}]}""")
            .asJsonObject.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // Wren's name on her card in the home feed opens her profile.
        fun feed() = PeopleSeed.find(activity, GlobalFeedFragment::class.java) { it.isResumed }?.view
        // Waits until Wren's name is seen in the main content before swiping to it.
        PeopleSeed.awaitSeenInMainContent(activity) { AppLaunch.findText(feed(), "Wren Okafor") }
        ViewTaps.swipeToAndClick({ feed() }, "Wren Okafor")
        // The resumed profile showing Wren's name means the link arrives while her profile is on
        // screen.
        AppLaunch.runUntil { "Wren Okafor" in ComposeNodes.texts(PeopleSeed.find(activity, ProfileFragment::class.java) { it.isResumed }?.view) }

        // The link comes to the running app as Android delivers a tapped link.
        ShadowInstrumentation.getInstrumentation()
            .callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("https://profile-link.example.org/spaces/$spaceId")))
        // Only a resumed SolmeBexFragment counts.
        fun space() = PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed }
        fun title() = AppLaunch.findText(space()?.view, "Seed Library")
        // The space's id and its name being seen must both hold before the assertions.
        AppLaunch.runUntil(30_000) { space()?.primarySpaceContext?.id == spaceId && title()?.let(ViewTaps::seen) == true }
        // The screens shown go into the message, so a failure tells where the link led instead.
        assertEquals("screens shown: ${FeedSeed.shown(activity)}", spaceId, space()?.primarySpaceContext?.id)
        assertTrue("the space's name shows", title()?.let(ViewTaps::seen) == true)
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
        // The index sets each start: index 0 starts one day from now and index 3, Harvest supper,
        // four days on; times are cut to whole seconds.
        titles.forEachIndexed { day, title ->
            val startsAt = Instant.now().plus(Duration.ofDays(day + 1L)).truncatedTo(ChronoUnit.SECONDS)
            // Each event is tagged with the network and has RSVP on; Wren answers yes to instance
            // 0 with her own token.
            val event = ContentSeeds.post(token, networkId, """{"type":"event","title":"$title","starts_at":"$startsAt","rsvp_enabled":true,
                "tags":[{"id":$networkId,"type":"Network","name":"Profile Events Club"}]}""").get("id").asLong
            StandInServer.call("POST", "events/$event/rsvps", StandInServer.userToken(networkId, "wren@profile-events.example.org"),
                """{"instance_index":"0","response":"yes"}""")
        }
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // Her profile shows her first three events, and See all.
        NavigateToProfile(wrenId).sendNavigationCommand()
        var profile: ProfileFragment? = null
        // "See all" showing means the events section has loaded.
        AppLaunch.runUntil { profile = PeopleSeed.find(activity, ProfileFragment::class.java); "See all" in ComposeNodes.texts(profile?.view) }
        val shown = ComposeNodes.texts(profile!!.view)
        // Titles are matched inside longer texts: the first three must show and Harvest supper
        // must not.
        assertTrue(shown.toString(), titles.take(3).all { title -> shown.any { title in it } } && shown.none { "Harvest supper" in it })

        // See all lists her four events, each once, and asks for no more.
        ComposeNodes.click(profile!!.view, "See all")
        var list: MemberEventsListFragment? = null
        // hasMore false means the list has no further page to ask for.
        AppLaunch.runUntil { list = PeopleSeed.find(activity, MemberEventsListFragment::class.java); list?.adapter?.hasMore == false }
        // Counts the list's texts equal to a title; a repeated title would reach 4 with one
        // missing, which the sorted comparison below catches.
        AppLaunch.runUntil { ViewTaps.texts(list!!.view).count { it in titles } == 4 }
        assertEquals(titles.sorted(), ViewTaps.texts(list!!.view).filter { it in titles }.sorted())
    }
}
