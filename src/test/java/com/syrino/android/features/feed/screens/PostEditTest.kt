package com.syrino.android.features.feed.screens

import app.callbacks2.PostDialogAction
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Changing one's post from its card: editing its text, and moving it to another space. */
@RunWith(RobolectricTestRunner::class)
class PostEditTest {

    @Test
    fun anEditedPostShowsAndIsStoredWithItsNewText() {
        val networkId = StandInServer.seedNetwork("Edit Club", "host@edit.example.org")
        val token = StandInServer.userToken(networkId, "host@edit.example.org")
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Prune in May"}""")!!.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, "host@edit.example.org")
        FeedSeed.openHomeFeed(activity)
        FeedSeed.runUntil { Feed.getPostCard(postId) != null }

        // What the card's more menu does on its edit result (PostCardCompositeConsumer: POST_EDIT).
        PostFragment.fromPostCard(Feed.getPostCard(postId)!!).show()
        var composer: PostFragment? = null
        FeedSeed.runUntil { composer = FeedSeed.find(activity, PostFragment::class.java); composer?.isResumed == true }
        assertEquals("Prune in May", composer!!.draft.content)
        composer!!.draft.content = "Prune in March"
        composer!!.notifyAndPublish()
        FeedSeed.runUntil { FeedSeed.find(activity, PostFragment::class.java) == null }

        assertEquals("Prune in March", Feed.getPostCard(postId)!!.getPost().text)
        assertEquals("Prune in March", FeedSeed.get(token, "posts/$postId").asJsonObject.get("text").asString)
    }

    @Test
    fun aPostMovedToAnotherSpaceIsStoredThere() {
        val networkId = StandInServer.seedNetwork("Move Club", "host@move.example.org")
        val token = StandInServer.userToken(networkId, "host@move.example.org")
        val roses = FeedSeed.post(token, "networks/$networkId/spaces", """{"name":"Roses"}""")!!.get("id").asLong
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Black spot on leaves"}""")!!.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, "host@move.example.org")
        FeedSeed.openHomeFeed(activity)
        FeedSeed.runUntil { Feed.getPostCard(postId) != null }

        // The move button of the post menu's move dialog (PostMenuAction 2) opens the space picker.
        PostDialogAction(Feed.getPostCard(postId)!!, 3).run()
        var picker: MovePostFragment? = null
        FeedSeed.runUntil { picker = FeedSeed.find(activity, MovePostFragment::class.java); picker?.getMovePostModel()?.searchResults?.count ?: 0 > 1 }
        ViewTaps.click(picker!!.requireView(), "Roses")
        FeedSeed.runUntil { activity.supportFragmentManager.fragments.any { it is LegacySmallDialog } }
        ViewTaps.click(activity.supportFragmentManager.fragments.filterIsInstance<LegacySmallDialog>().last().requireView(), "OK")
        FeedSeed.runUntil { Feed.getPostCard(postId) == null }

        assertEquals(roses, FeedSeed.get(token, "posts/$postId").asJsonObject.get("space_id").asLong)
    }
}
