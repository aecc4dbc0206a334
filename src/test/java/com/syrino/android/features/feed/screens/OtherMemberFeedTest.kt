/*
 * Checks that another member's profile, reached through a NavigateToProfile command rather than
 * taps, leads from its Posts entry to a member feed holding only that member's post. It also
 * checks that the author's avatar view shows on the card. The host and the other member each seed
 * one tip through the server API. Each wait looks its fragment up again until that fragment's
 * content is present.
 */
package com.syrino.android.features.feed.screens

import android.view.View
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Another member's posts, from their profile's Posts button: their member feed lists their posts and no one else's. */
@RunWith(RobolectricTestRunner::class)
class OtherMemberFeedTest {

    @Test
    fun anotherMembersProfilePostsListTheirPosts() {
        val email = "host@other-feed.example.org"
        val networkId = StandInServer.seedNetwork("Other Feed Club", email)
        FeedSeed.post(StandInServer.userToken(networkId, email), "spaces/$networkId/posts", """{"post_type":"tip","content":"Host's tip"}""")
        // The result of addMember is kept because NavigateToProfile needs it to open this member's
        // profile.
        val wren = PeopleSeed.addMember(networkId, "wren@other-feed.example.org", "Wren", "Okafor")
        FeedSeed.post(StandInServer.userToken(networkId, "wren@other-feed.example.org"), "spaces/$networkId/posts", """{"post_type":"tip","content":"Wren's tip"}""")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        NavigateToProfile(wren).sendNavigationCommand()
        var profile: ProfileFragment? = null
        FeedSeed.runUntil { profile = FeedSeed.find(activity, ProfileFragment::class.java); "Posts" in ComposeNodes.texts(profile?.view) }
        ComposeNodes.click(profile!!.view, "Posts")
        var feed: MemberFeedFragment? = null
        // Waiting for one card suffices: the assertion then requires the list to be exactly that
        // member's one text, so any of the host's posts would fail it.
        FeedSeed.runUntil { feed = FeedSeed.find(activity, MemberFeedFragment::class.java); (feed?.feedInstance?.cards?.size ?: 0) >= 1 }

        assertEquals(listOf("Wren's tip"), feed!!.feedInstance.cards.map { (it as PostCard).getPost().text })
        // Wren has no picture: her card still shows an avatar beside her name.
        fun avatar() = generateSequence(AppLaunch.findText(feed!!.view, "Wren Okafor")) { it.parent as? View }
            .firstNotNullOfOrNull { it.findViewById<View>(R.id.image) }
        // The avatar may be laid out after the name is found, so the wait repeats the lookup until
        // ViewTaps.seen holds.
        FeedSeed.runUntil { avatar()?.let { ViewTaps.seen(it) } == true }
        assertTrue("the author's avatar shows", ViewTaps.seen(avatar()!!))
    }
}
