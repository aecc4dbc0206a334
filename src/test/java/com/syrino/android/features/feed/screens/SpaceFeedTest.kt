package com.syrino.android.features.feed.screens

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowInstrumentation

/**
 * A space opened as the drawer opens it shows its feed: the posts made in the space, none of the network's others; in a
 * space where only hosts post, its host writes from the create button, notifies everyone, and the post tops the space's feed.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceFeedTest {

    @Test
    fun aSpaceShowsItsOwnPosts() {
        val hostEmail = "host@space-feed.example.org"
        val networkId = StandInServer.seedNetwork("Space Feed Club", hostEmail)
        val token = StandInServer.userToken(networkId, hostEmail)
        val spaceId = FeedSeed.post(token, "networks/$networkId/spaces",
            """{"name":"Roses","navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}]}""")!!.get("id").asLong
        FeedSeed.post(token, "spaces/$spaceId/posts", """{"post_type":"article","title":"Pruning in March","content":"Cut above a bud"}""")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"article","title":"Welcome all","content":"Hello"}""")
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        MBApplication.navigationBus.send(NavigateToSpace(spaceId))
        var feed: ContextualFeedFragment? = null
        FeedSeed.runUntil {
            feed = FeedSeed.find(activity, ContextualFeedFragment::class.java)
            feed?.feedInstance?.cards?.any { it is PostCard } == true
        }

        checkNotNull(feed) { "screens shown: ${FeedSeed.shown(activity)}" }
        assertEquals(listOf("Pruning in March"), feed!!.feedInstance.cards.filterIsInstance<PostCard>().map { it.getPost().title })
    }

    @Test
    fun theHostPostsInAHostsOnlySpaceAndNotifiesEveryone() {
        val hostEmail = "host@space-notices.example.org"
        val networkId = StandInServer.seedNetwork("Space Notices Club", hostEmail)
        val token = StandInServer.userToken(networkId, hostEmail)
        val spaceId = FeedSeed.post(token, "networks/$networkId/spaces", """{"name":"Notices",
            "enabled_features":{"posts":true,"member_post_creation":false},"navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}]}""")!!.get("id").asLong
        val ada = "ada@space-notices.example.org"
        PeopleSeed.addMember(networkId, ada, "Ada", "Lane")
        StandInServer.call("POST", "spaces/$spaceId/membership", StandInServer.userToken(networkId, ada), "{}")
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        // The host opens the space (as SpaceFeedTest's first test does).
        MBApplication.navigationBus.send(NavigateToSpace(spaceId))
        fun space() = PeopleSeed.find(activity, SolmeBexFragment::class.java)
        fun createButton() = space()?.view?.findViewById<View>(R.id.floating_action_button)
        AppLaunch.runUntil(8000) { createButton()?.let { it.isShown && it.width > 0 } == true }
        assertTrue("the create button shows", createButton()?.isShown == true)
        ViewTaps.click(createButton()!!)
        AppLaunch.runUntil { PeopleSeed.find(activity, PostFragment::class.java)?.isResumed == true }
        val composer = PeopleSeed.find(activity, PostFragment::class.java)!!.requireView()
        ViewTaps.type(ViewTaps.all(composer).filterIsInstance<EditText>().first(), "Plot rota is up")
        ViewTaps.click(composer, "Post")
        fun prompt() = PeopleSeed.find(activity, NotifyAllDialog.NotifyAllFragment::class.java)?.view
        // The prompt names the space and whom it reaches: Ada, its one member.
        val count = "1 member"
        AppLaunch.runUntil { count in ViewTaps.texts(prompt()) }
        assertTrue(ViewTaps.texts(prompt()).toString(), count in ViewTaps.texts(prompt()))
        assertTrue(activity.getString(R.string.notify_all_title, "Notices") in ViewTaps.texts(prompt()))
        // It lies on the dialog's own card, not see-through over the composer.
        assertNotNull(PeopleSeed.find(activity, NotifyAllDialog::class.java)!!.requireView().findViewById<View>(R.id.i_dialog_container)?.background)
        ViewTaps.click(prompt(), activity.getString(R.string.notify_all_yes))

        // The post shows on the space's feed, and the server holds it with everyone notified.
        fun shownPosts() = PeopleSeed.find(activity, ContextualFeedFragment::class.java)?.feedInstance?.cards?.filterIsInstance<PostCard>()?.map { it.getPost().text }
        AppLaunch.runUntil { shownPosts() == listOf("Plot rota is up") }
        assertEquals(listOf("Plot rota is up"), shownPosts())
        val stored = StandInServer.call("GET", "spaces/$spaceId/feed", token).asJsonObject.getAsJsonArray("items").map { it.asJsonObject.getAsJsonObject("post") }
        assertEquals(listOf("Plot rota is up"), stored.map { it.get("text").asString })
        assertTrue(stored.single().get("notify_all_members").asBoolean)
    }
}

/**
 * Back to a space's feed shows its header once: from a post's author's profile, twice, and from a second space opened by
 * its link while the first shows. A class of its own, as SpaceLinkOverProfileTest: earlier tests' containers would take
 * the link's command too.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceHeaderBackTest {

    @Test
    fun backToASpacesFeedShowsItsHeaderOnce() {
        val host = "host@header-back.example.org"
        val networkId = StandInServer.seedNetwork("Header Back Club", host)
        val hostToken = StandInServer.userToken(networkId, host)
        val collectionId = StandInServer.call("POST", "networks/$networkId/collections", hostToken, """{"name":"Crafts"}""").asJsonObject.get("id").asLong
        fun space(name: String) = StandInServer.call("POST", "networks/$networkId/spaces", hostToken, """{"name":"$name","spaces_collection_id":$collectionId,
            "navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}]}""").asJsonObject.get("id").asLong
        val thatchId = space("Thatch Store")
        val reedId = space("Reed Shed")
        val kit = "kit@header-back.example.org"
        PeopleSeed.addMember(networkId, kit, "Kit", "Bolitho")
        StandInServer.call("POST", "spaces/$thatchId/membership", StandInServer.userToken(networkId, kit), "{}")
        ContentSeeds.post(StandInServer.userToken(networkId, kit), thatchId, """{"post_type":"tip","content":"Soak the reed first"}""")
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // The drawer's row opens Thatch Store, whose feed shows its name once above Kit's post.
        val main = FragmentNavigator.getMainFragment()!!
        AppLaunch.runUntil(30_000) { main.isHomeNavVisible && !main.viewModel.pagerState.isScrollInProgress && "Thatch Store" in ComposeNodes.texts(activity.window.decorView) }
        ComposeNodes.click(activity.window.decorView, "Thatch Store")
        fun feed() = PeopleSeed.find(activity, ContextualFeedFragment::class.java) { it.primarySpaceContext.id == thatchId && it.view?.isShown == true }?.view
        fun headers() = ViewTaps.all(feed()).count { it.id == R.id.header_title && (it as TextView).text.toString() == "Thatch Store" && it.isShown }
        fun awaitFeed() = AppLaunch.runUntil { AppLaunch.findText(feed(), "Kit Bolitho")?.let(ViewTaps::seen) == true && headers() > 0 }
        awaitFeed()
        assertEquals("screens shown: ${FeedSeed.shown(activity)}", 1, headers())

        // Kit's name opens his profile; back shows the feed with its header once, each time.
        repeat(2) {
            ViewTaps.swipeToAndClick({ feed() }, "Kit Bolitho")
            AppLaunch.runUntil { PeopleSeed.find(activity, ProfileFragment::class.java) { it.isResumed } != null }
            AppLaunch.pressBack(activity)
            awaitFeed()
            assertEquals(1, headers())
        }

        // A link to Reed Shed, delivered while Thatch Store shows, opens it; back shows Thatch Store's header once.
        ShadowInstrumentation.getInstrumentation()
            .callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("https://header-back.example.org/spaces/$reedId")))
        AppLaunch.runUntil(30_000) { PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed }?.primarySpaceContext?.id == reedId }
        AppLaunch.pressBack(activity)
        awaitFeed()
        assertEquals(1, headers())
    }
}
