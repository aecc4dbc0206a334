package com.syrino.android.features.feed.screens

import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Changing one's post from its card's more menu: editing its text, and moving it to another space. */
@RunWith(RobolectricTestRunner::class)
class PostEditTest {

    @Test
    fun anEditedPostShowsAndIsStoredWithItsNewText() {
        val networkId = StandInServer.seedNetwork("Edit Club", "host@edit.example.org")
        val token = StandInServer.userToken(networkId, "host@edit.example.org")
        // The id from the server's reply is what the card menu and the final GET look up; the `!!`
        // fails the test at once if the post call returns null.
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Prune in May"}""")!!.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, "host@edit.example.org")
        val feed = FeedSeed.openHomeFeed(activity)

        FeedSeed.tapCardMenu(activity, feed, postId, "Edit")
        var composer: PostFragment? = null
        // Each pass re-finds the composer and keeps it in `composer`, and the wait stops only once
        // it is resumed, so its view exists for the lines below.
        FeedSeed.runUntil { composer = FeedSeed.find(activity, PostFragment::class.java); composer?.isResumed == true }
        // The card's menu is closed before the composer opens.
        assertNull(FeedSeed.shown(activity), FeedSeed.find(activity, SmallDialog::class.java))
        val text = composer!!.requireView().findViewById<EditText>(R.id.content_edit_text)!!
        // The field starting with the old text shows that the composer opened on this post rather
        // than as a blank new one.
        assertEquals("Prune in May", text.text.toString())
        ViewTaps.type(text, "Prune in March")
        ViewTaps.click(composer!!.requireView(), "Save")
        // Both halves must hold: the composer gone and the new text on the feed, so the assertions
        // below run after the save's round trip.
        FeedSeed.runUntil { FeedSeed.find(activity, PostFragment::class.java) == null && ViewTaps.texts(feed.view).any { "Prune in March" in it } }

        assertTrue(ViewTaps.texts(feed.view).toString(), ViewTaps.texts(feed.view).any { "Prune in March" in it })
        // Reading the post from the server shows the edit was stored, not only drawn on the card.
        assertEquals("Prune in March", FeedSeed.get(token, "posts/$postId").asJsonObject.get("text").asString)
    }

    @Test
    fun aPostMovedToAnotherSpaceIsStoredThere() {
        val networkId = StandInServer.seedNetwork("Move Club", "host@move.example.org")
        val token = StandInServer.userToken(networkId, "host@move.example.org")
        val roses = FeedSeed.post(token, "networks/$networkId/spaces", """{"name":"Roses"}""")!!.get("id").asLong
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Black spot on leaves"}""")!!.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, "host@move.example.org")
        val feed = FeedSeed.openHomeFeed(activity)

        // Move asks first, then the space picker opens.
        FeedSeed.tapCardMenu(activity, feed, postId, "Move")
        // A local function re-queries on every call, because the confirmation and the later OK
        // prompt are separate dialogs; lastOrNull picks the most recently added one.
        fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<LegacySmallDialog>().lastOrNull()
        FeedSeed.runUntil { ViewTaps.texts(dialog()?.view).any { it.equals("Move", ignoreCase = true) } }
        ViewTaps.click(dialog()!!.requireView(), "Move")
        var picker: MovePostFragment? = null
        // Waiting for "Roses" in the picker means the space list has loaded before it is tapped.
        FeedSeed.runUntil { picker = FeedSeed.find(activity, MovePostFragment::class.java); picker?.view?.let { ViewTaps.texts(it).contains("Roses") } == true }
        ViewTaps.click(picker!!.requireView(), "Roses")
        FeedSeed.runUntil { ViewTaps.texts(dialog()?.view).any { it.equals("OK", ignoreCase = true) } }
        ViewTaps.click(dialog()!!.requireView(), "OK")
        // The card leaving the home feed marks the move as finished before the server is checked.
        FeedSeed.runUntil { Feed.getPostCard(postId) == null }

        assertEquals(roses, FeedSeed.get(token, "posts/$postId").asJsonObject.get("space_id").asLong)
    }
}
