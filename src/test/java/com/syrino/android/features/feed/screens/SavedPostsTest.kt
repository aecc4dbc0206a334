package com.syrino.android.features.feed.screens

import app.callbacks2.PostMoreMenuAction
import app.dispatch2.MiscAction
import com.syrino.android.StandInServer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

/** Saving a post from its card: the saved posts list shows it, and at the next start the card reads as saved. */
@RunWith(RobolectricTestRunner::class)
class SavedPostsTest {

    @Test
    fun aSavedPostIsListedAndStaysSaved() {
        val networkId = StandInServer.seedNetwork("Saved Club", "host@saved.example.org")
        val token = StandInServer.userToken(networkId, "host@saved.example.org")
        val kept = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Keep seeds dry"}""")!!.get("id").asLong
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Water at dawn"}""")
        val activity = PeopleSeed.startSignedIn(networkId, "host@saved.example.org")
        FeedSeed.openHomeFeed(activity)
        FeedSeed.runUntil { Feed.getPostCard(kept) != null }

        // The more menu's save entry (PostMoreMenuAction 3), then the saved toast's link (MiscAction 15).
        PostMoreMenuAction(AtomicReference(MoreMenuAction.NOTHING), Feed.getPostCard(kept)!!, MNConsumer<Any?> {}, 3).invoke()
        FeedSeed.runUntil { Feed.getPostCard(kept)!!.hasCurrentUserBookmarked }
        MiscAction(15).run()
        var saved: SavedPostsFragment? = null
        FeedSeed.runUntil { saved = FeedSeed.find(activity, SavedPostsFragment::class.java); saved?.feedInstance?.cards?.isNotEmpty() == true }

        assertEquals(listOf("Keep seeds dry"), saved!!.feedInstance.cards.map { (it as PostCard).getPost().text })
        FeedSeed.openHomeFeed(PeopleSeed.startSignedIn(networkId, "host@saved.example.org"))
        FeedSeed.runUntil { Feed.getPostCard(kept) != null }
        assertTrue(Feed.getPostCard(kept)!!.hasCurrentUserBookmarked)
    }
}
