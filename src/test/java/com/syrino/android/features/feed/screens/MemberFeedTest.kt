/*
 * Checks that the Posts entry on the signed-in host's profile tab opens a member feed holding only
 * the host's posts, newest first. Posts are seeded through the server API. A second member's post
 * is made between the host's two, so it is newer than one of them and must still be left out.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.ProfileEditSteps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One's own posts, from the profile tab: the member feed lists the member's posts, newest first, and no one else's. */
@RunWith(RobolectricTestRunner::class)
class MemberFeedTest {

    @Test
    fun theProfileTabsPostsListTheMembersOwnPosts() {
        val email = "host@member-feed.example.org"
        val networkId = StandInServer.seedNetwork("Member Feed Club", email)
        val token = StandInServer.userToken(networkId, email)
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Keep seeds dry"}""")
        PeopleSeed.addMember(networkId, "wren@member-feed.example.org", "Wren", "Okafor")
        FeedSeed.post(StandInServer.userToken(networkId, "wren@member-feed.example.org"), "spaces/$networkId/posts", """{"post_type":"tip","content":"Wren's tip"}""")
        // Made last, so it must head the list, ahead of the host's first post.
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Water at dawn"}""")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        ComposeNodes.click(ProfileEditSteps.profileTab(activity, "Host Lee").view, "Posts")
        var feed: MemberFeedFragment? = null
        // The fragment is looked up again on each pass because it only exists once Posts is shown;
        // two cards is the count the host's posts alone should give.
        FeedSeed.runUntil { feed = FeedSeed.find(activity, MemberFeedFragment::class.java); (feed?.feedInstance?.cards?.size ?: 0) >= 2 }

        // The cast to PostCard throws on any other card type, so this also checks that the list
        // holds post cards only.
        assertEquals(listOf("Water at dawn", "Keep seeds dry"), feed!!.feedInstance.cards.map { (it as PostCard).getPost().text })
    }
}
