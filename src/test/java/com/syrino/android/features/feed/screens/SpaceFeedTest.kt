package com.syrino.android.features.feed.screens

import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space opened as the drawer opens it shows its feed: the posts made in the space, none of the network's others. */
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
}
