package com.syrino.android.features.feed.screens

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.AppState
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.views.ButtonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab: the network's feed shows the posts made in it, newest first, each with the time since it was made. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    @Test
    fun postsOfTheNetworkShowInTheHomeFeed() {
        val networkId = StandInServer.seedNetwork("Feed Home Club", "host@feedhome.example.org")
        val token = StandInServer.userToken(networkId, "host@feedhome.example.org")
        val threeHoursAgo = java.time.Instant.now().minus(java.time.Duration.ofMinutes(170)).toString()
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"article","title":"Seed swap on Sunday","content":"Bring seeds","created_at":"$threeHoursAgo"}""")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"article","title":"Compost tips","content":"Turn it weekly"}""")
        FeedSeed.post(token, "prompts/introduction", "{}", "DELETE") // the host skipped the introduction prompt
        StandInServer.setNetworkSettings(networkId, "host@feedhome.example.org",
            """{"navigation_tabs":[{"id":3,"feature":"feed","display_name":"Home","position":0}]}""")
        AppLaunch.signIn(networkId, "host@feedhome.example.org")
        val activity = AppLaunch.start()
        assertEquals(AppState.NORMAL, App.getCurrentState())
        val feed = FeedSeed.openHomeFeed(activity)
        assertTrue("the main tab shows the feed: ${FeedSeed.shown(activity)}", feed.parentFragment is MainContainerFragment)
        FeedSeed.runUntil { feed.feedInstance.cards.size >= 2 }

        val titles = feed.feedInstance.cards.filterIsInstance<PostCard>().map { it.getPost().title }
        assertEquals(listOf("Compost tips", "Seed swap on Sunday"), titles)
        // A card shows the time since its post was made (under three hours, rounded up).
        FeedSeed.runUntil { "3h" in texts(feed.view!!) }
        assertTrue(texts(feed.view!!).contains("3h"))
        assertTrue(feed.view!!.visibility == View.VISIBLE)
        // The home is the network's own screen: the network is the current space, which the search tab searches.
        assertEquals(networkId, Spaces.currentSpace.value.id)
    }

    @Test
    fun aQuickPostFromTheCreateSheetTopsTheFeed() {
        val networkId = StandInServer.seedNetwork("Feed Create Club", "host@feedcreate.example.org")
        StandInServer.setNetworkSettings(networkId, "host@feedcreate.example.org",
            """{"enabled_features":{"feed":true,"posts":true},"navigation_tabs":[{"id":3,"feature":"feed","display_name":"Home","position":0}]}""")
        val activity = PeopleSeed.startSignedIn(networkId, "host@feedcreate.example.org")
        // Home hides the drawer over the feed; the create button shows once the host's spaces to create in are fetched.
        FeedSeed.runUntil { FeedSeed.find(activity, GlobalFeedFragment::class.java)?.isResumed == true }
        ComposeNodes.clickTagged(activity.window.decorView, FragmentNavigator.getMainFragment()!!.viewModel.mainTab.testTag)
        val button = { FeedSeed.find(activity, GlobalFeedFragment::class.java)?.view?.findViewById<View>(R.id.floating_action_button) }
        FeedSeed.runUntil { button()?.let(ViewTaps::seen) == true }
        ViewTaps.tap(button()!!)

        // The sheet offers a post and going live in the network; Quick post opens the composer in place of the sheet,
        // and it stays for the member to write.
        val sheet = { FeedSeed.find(activity, GlobalCreationFragment::class.java)?.view }
        val choices = listOf(activity.getString(R.string.create_feature_quick_post), activity.getString(R.string.create_feature_live))
        FeedSeed.runUntil { ComposeNodes.texts(sheet()).containsAll(choices) }
        ComposeNodes.click(sheet(), choices[0])
        val field = { FeedSeed.find(activity, PostFragment::class.java)?.view?.findViewById<EditText>(R.id.content_edit_text) }
        FeedSeed.runUntil { field()?.let(ViewTaps::seen) == true && sheet() == null }
        ViewTaps.type(field()!!, "Tulips are up")
        ViewTaps.click(FeedSeed.find(activity, PostFragment::class.java)!!.view, "Post")
        // The host is asked whether to notify everyone; they post without.
        val prompt = { FeedSeed.find(activity, NotifyAllDialog.NotifyAllFragment::class.java)?.view }
        FeedSeed.runUntil { AppLaunch.findText(prompt(), activity.getString(R.string.notify_all_no)) != null }
        ViewTaps.click(prompt(), activity.getString(R.string.notify_all_no))

        // The post tops the feed, and the stand-in holds it.
        val feed = FeedSeed.find(activity, GlobalFeedFragment::class.java)!!
        fun topPost() = feed.feedInstance.cards.filterIsInstance<PostCard>().firstOrNull()?.getPost()?.text
        FeedSeed.runUntil { FeedSeed.find(activity, PostFragment::class.java) == null && topPost() == "Tulips are up" && "Tulips are up" in texts(feed.view!!) }
        assertEquals("Tulips are up", topPost())
        assertTrue(texts(feed.view!!).toString(), "Tulips are up" in texts(feed.view!!))
        val stored = FeedSeed.get(StandInServer.userToken(networkId, "host@feedcreate.example.org"), "spaces/$networkId/feed").asJsonObject
            .getAsJsonArray("items").mapNotNull { it.asJsonObject.getAsJsonObject("post")?.get("text")?.asString }
        assertEquals(listOf("Tulips are up"), stored)
    }

    @Test
    fun anEventCardsTextsReadOnTheCard() {
        val email = "host@feedevent.example.org"
        val networkId = StandInServer.seedNetwork("Feed Event Club", email)
        val token = StandInServer.userToken(networkId, email)
        val startsAt = java.time.Instant.now().plus(java.time.Duration.ofDays(4))
        FeedSeed.post(token, "spaces/$networkId/posts", """{"type":"event","title":"Bulb planting","starts_at":"$startsAt","rsvp_enabled":true}""")
        FeedSeed.post(token, "prompts/introduction", "{}", "DELETE")
        StandInServer.setNetworkSettings(networkId, email, """{"navigation_tabs":[{"id":3,"feature":"feed","display_name":"Home","position":0}]}""")
        AppLaunch.signIn(networkId, email)
        val feed = FeedSeed.openHomeFeed(AppLaunch.start())
        FeedSeed.runUntil { "Bulb planting" in texts(feed.view!!) }

        // Each text on the card (its date too) stands out from the colour behind it.
        fun behind(v: View): Int = generateSequence(v) { it.parent as? View }.firstNotNullOfOrNull {
            (it.background as? ColorDrawable)?.color ?: (it.background as? GradientDrawable)?.color?.defaultColor }?.takeIf { Color.alpha(it) == 255 } ?: Color.WHITE
        val shown = ViewTaps.all(feed.view).filterIsInstance<TextView>().filter { it.text.isNotBlank() && it.isShown }
        val faint = shown.filter { ColorUtils.calculateContrast(it.currentTextColor or (0xFF shl 24), behind(it)) < 3.0 }.map { it.text }
        assertTrue("faint: $faint", "Bulb planting" in shown.map { it.text.toString() } && faint.isEmpty())
        // Its RSVP button, once the drawer is closed over the feed, shows whole in its row (it was cut at its foot).
        fun rsvp() = generateSequence(AppLaunch.findText(feed.view, feed.getString(R.string.RSVP))) { it.parent as? View }.firstOrNull { it is ButtonView }
        PeopleSeed.awaitSeenInMainContent(feed.requireActivity() as MainActivity) { rsvp() }
        fun whole() = rsvp()?.let { b -> android.graphics.Rect().let { b.getGlobalVisibleRect(it) && it.height() == b.height && it.width() == b.width } } == true
        AppLaunch.runUntil { whole() }
        assertTrue(whole())
    }

    @Test
    fun backOnTheHomeFeedLeavesTheApp() {
        val networkId = StandInServer.seedNetwork("Feed Back Club", "host@feedback.example.org")
        FeedSeed.post(StandInServer.userToken(networkId, "host@feedback.example.org"), "prompts/introduction", "{}", "DELETE")
        StandInServer.setNetworkSettings(networkId, "host@feedback.example.org",
            """{"navigation_tabs":[{"id":3,"feature":"feed","display_name":"Home","position":0}]}""")
        val activity = PeopleSeed.startSignedIn(networkId, "host@feedback.example.org")

        // The drawer shows at start: a back press closes it over the feed, and the next leaves the app from the feed,
        // with no spinner between.
        val main = FragmentNavigator.getMainFragment()!!
        AppLaunch.runUntil { main.isHomeNavVisible && !main.viewModel.pagerState.isScrollInProgress }
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { !main.isHomeNavVisible && !main.viewModel.pagerState.isScrollInProgress }
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertTrue(MainContainerFragment.currentContainer()?.currentChildFragment is GlobalFeedFragment)
    }
}

/** The texts shown under [v], in order. */
private fun texts(v: View): List<String> = when (v) {
    is android.widget.TextView -> listOf(v.text.toString())
    is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Seeding through the stand-in's HTTP API as a signed-in member, and finding shown screens. */
internal object FeedSeed {

    /** AppLaunch.runUntil, then what is due at that moment. */
    fun runUntil(timeoutMillis: Long = 15_000, done: () -> Boolean) {
        AppLaunch.runUntil(timeoutMillis, done)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    fun post(token: String, path: String, json: String, method: String = "POST"): JsonObject? =
        StandInServer.call(method, path, token, json).takeUnless { it.isJsonNull }?.asJsonObject

    fun get(token: String, path: String): com.google.gson.JsonElement = StandInServer.call("GET", path, token)

    /**
     * The home feed: the main tab shows it once the network's root opens; where the tab's container
     * has not come up (MainFragment's pager), the feed screen is shown through FragmentNavigator.
     */
    fun openHomeFeed(activity: FragmentActivity): GlobalFeedFragment {
        runUntil(5_000) { find(activity, GlobalFeedFragment::class.java) != null }
        if (find(activity, GlobalFeedFragment::class.java) == null) GlobalFeedFragment.create().show()
        runUntil { find(activity, GlobalFeedFragment::class.java)?.isResumed == true }
        return checkNotNull(find(activity, GlobalFeedFragment::class.java)) { "screens shown: ${shown(activity)}" }
    }

    /** The bound row components of [feed]'s list, and the components inside them. */
    fun boundComponents(feed: BaseFeedFragment): List<com.syrino.android.ui.components.todo.base.BaseComponent<*, *>> {
        val recycler = feed.feedComponent.recyclerComponent.recycler
        return (0 until recycler.childCount).mapNotNull {
            (recycler.getChildViewHolder(recycler.getChildAt(it)) as? com.syrino.android.ui.adapters.holders.ComponentViewHolder<*>)?.component
        }
    }

    /** Taps the more button on [postId]'s card in [feed], then [entry] in the menu it opens. */
    fun tapCardMenu(activity: FragmentActivity, feed: BaseFeedFragment, postId: Long, entry: String) {
        var more: View? = null
        runUntil {
            more = boundComponents(feed).filterIsInstance<com.syrino.android.features.feed.components.PostCardComposite<*, *, *>>()
                .firstOrNull { it.postCard.postId == postId }?.rootView?.findViewById(com.syrino.android.R.id.more_button)
            more != null
        }
        com.syrino.android.ViewTaps.click(more!!)
        var menu: com.syrino.android.ui.dialogs.compose.SmallDialog? = null
        runUntil { menu = find(activity, com.syrino.android.ui.dialogs.compose.SmallDialog::class.java); entry in com.syrino.android.ComposeNodes.texts(menu?.view) }
        com.syrino.android.ComposeNodes.click(menu!!.view, entry)
    }

    /** The fragments shown under the activity, nested, by class name (for failure messages). */
    fun shown(activity: FragmentActivity): String {
        fun list(fragments: List<Fragment>): String = fragments.joinToString(", ") {
            it.javaClass.simpleName + (if (it.childFragmentManager.fragments.isEmpty()) "" else "[" + list(it.childFragmentManager.fragments) + "]")
        }
        return list(activity.supportFragmentManager.fragments)
    }

    /** The first added fragment of [type] anywhere under the activity. */
    fun <T : Fragment> find(activity: FragmentActivity, type: Class<T>): T? {
        fun search(fragments: List<Fragment>): T? {
            for (fragment in fragments) {
                if (type.isInstance(fragment) && fragment.isAdded) return type.cast(fragment)
                search(fragment.childFragmentManager.fragments)?.let { return it }
            }
            return null
        }
        return search(activity.supportFragmentManager.fragments)
    }
}
