/*
 * Creates a space with a Posts feed tab, two feed filters and one sort, posts an article and a tip
 * into it, then opens the space as the host through the navigation bus. Once the feed holds both
 * post cards, the test clicks the filter action in the host title, checks Articles in the query
 * editor and applies it. It expects only the article to remain and the filter icon's indicator
 * count to be one.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's feed filtered from its title's filter icon: the checked content type is all the feed shows, and the icon counts it. */
@RunWith(RobolectricTestRunner::class)
class FeedFilterTest {

    @Test
    fun theFilterEditorKeepsTheCheckedContentInTheFeed() {
        val hostEmail = "host@feed-filter.example.org"
        val networkId = StandInServer.seedNetwork("Feed Filter Club", hostEmail)
        val token = StandInServer.userToken(networkId, hostEmail)
        // The space's feed_filters supply the editor's Articles and Shares choices, and the
        // returned id is the space both posts go into.
        val spaceId = FeedSeed.post(token, "networks/$networkId/spaces", """{"name":"Roses",
            "navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}],
            "feed_filters":[{"id":"articles","name":"Articles"},{"id":"posts","name":"Shares"}],
            "feed_sorts":[{"id":"latest","name":"Latest"}],"default_sort_id":"latest"}""")!!.get("id").asLong
        FeedSeed.post(token, "spaces/$spaceId/posts", """{"post_type":"article","title":"Pruning in March","content":"Cut above a bud"}""")
        FeedSeed.post(token, "spaces/$spaceId/posts", """{"post_type":"tip","title":"Aphids","content":"Soap spray"}""")
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        MBApplication.navigationBus.send(NavigateToSpace(spaceId))
        var feed: ContextualFeedFragment? = null
        // Titles of the feed's PostCard cards, or an empty list while the feed or its instance is
        // still missing.
        fun titles() = feed?.feedInstance?.cards?.filterIsInstance<PostCard>()?.map { it.getPost().title }.orEmpty()
        // feed is reassigned on every check, and two titles mean both seeded posts have loaded
        // before any filtering.
        FeedSeed.runUntil { feed = FeedSeed.find(activity, ContextualFeedFragment::class.java); titles().size == 2 }
        // If the feed fragment never appeared, checkNotNull fails with the list of screens shown.
        checkNotNull(feed) { "screens shown: ${FeedSeed.shown(activity)}" }.hostTitle.getRightItem(BaseSpaceFeedFragment.ID_FILTER_ACTION)!!.signalClick()
        var editor: FeedQueryFragment? = null
        FeedSeed.runUntil { editor = FeedSeed.find(activity, FeedQueryFragment::class.java); "Articles" in ViewTaps.texts(editor?.view) }
        ViewTaps.click(editor!!.view, "Articles")
        // Apply is clicked after Articles is checked, and the wait that follows is on the feed's
        // titles, not on the editor.
        ViewTaps.click(editor!!.view, editor!!.getString(R.string.action_apply))
        FeedSeed.runUntil { titles() == listOf("Pruning in March") }

        assertEquals(listOf("Pruning in March"), titles())
        // With one filter checked, the filter icon's indicator count must be 1.
        assertEquals(1, (feed!!.hostTitle.getRightItem(BaseSpaceFeedFragment.ID_FILTER_ACTION) as IconGutterModel).indicatorCount)
    }
}
