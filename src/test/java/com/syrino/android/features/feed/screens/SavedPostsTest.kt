package com.syrino.android.features.feed.screens

import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.ProfileEditSteps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Saving a post from its card's more menu: the profile tab's saved posts list it, and at the next start its menu
 * takes it out of the saved posts.
 */
@RunWith(RobolectricTestRunner::class)
class SavedPostsTest {

    @Test
    fun aSavedPostIsListedAndStaysSaved() {
        val networkId = StandInServer.seedNetwork("Saved Club", "host@saved.example.org")
        val token = StandInServer.userToken(networkId, "host@saved.example.org")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Water at dawn"}""")
        val kept = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Keep seeds dry"}""")!!.get("id").asLong
        fun savedIds() = FeedSeed.get(token, "networks/$networkId/me").asJsonObject.getAsJsonArray("saved_post_ids").map { it.asLong }
        val activity = PeopleSeed.startSignedIn(networkId, "host@saved.example.org")

        FeedSeed.tapCardMenu(activity, FeedSeed.openHomeFeed(activity), kept, "Save")
        FeedSeed.runUntil { savedIds().isNotEmpty() }
        // Back from the feed, the profile tab's saved posts.
        activity.onBackPressedDispatcher.onBackPressed()
        val profile = ProfileEditSteps.profileTab(activity, "Host Lee")
        ComposeNodes.click(profile.view, "Saved posts")
        var saved: SavedPostsFragment? = null
        FeedSeed.runUntil { saved = FeedSeed.find(activity, SavedPostsFragment::class.java); ViewTaps.texts(saved?.view).any { "Keep seeds dry" in it } }

        assertEquals(listOf("Keep seeds dry"), ViewTaps.texts(saved!!.view).filter { "Keep seeds dry" in it || "Water at dawn" in it })
        assertEquals(listOf(kept), savedIds())

        // At the next start the card's menu offers to take it out again.
        val restarted = PeopleSeed.startSignedIn(networkId, "host@saved.example.org")
        FeedSeed.tapCardMenu(restarted, FeedSeed.openHomeFeed(restarted), kept, "Remove from saved")
        FeedSeed.runUntil { savedIds().isEmpty() }
        assertEquals(emptyList<Long>(), savedIds())
    }
}
