package com.syrino.android.features.feed.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.models.PostCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Writing a post: the composer publishes it, it tops the home feed and the server holds it. */
@RunWith(RobolectricTestRunner::class)
class PostCreationTest {

    @Test
    fun aPostPublishedFromTheComposerTopsTheFeed() {
        val networkId = StandInServer.seedNetwork("Feed Create Club", "host@feedcreate.example.org")
        val member = "member@feedcreate.example.org"
        FeedSeed.post("", "networks/$networkId/users",
            """{"email":"$member","password":"${StandInServer.PASSWORD}","first_name":"Mia","last_name":"Moss"}""")
        AppLaunch.signIn(networkId, member)
        val activity = AppLaunch.start()
        val feed = FeedSeed.openHomeFeed(activity)

        // The feed's post button (LayoutRunnable 0) opens the composer on the space's draft.
        PostFragment.create(DraftMiveRo.createForSpace(Network.current())).show()
        var composer: PostFragment? = null
        FeedSeed.runUntil { composer = FeedSeed.find(activity, PostFragment::class.java); composer?.isResumed == true }
        composer!!.draft.content = "Our first harvest is in"
        composer!!.notifyAndPublish()
        FeedSeed.runUntil { feed.feedInstance.cards.any { it is PostCard } }

        val card = feed.feedInstance.cards.first() as PostCard
        assertEquals("Our first harvest is in", card.getPost().text)
        val stored = FeedSeed.get(StandInServer.userToken(networkId, member), "spaces/$networkId/feed").asJsonObject
            .getAsJsonArray("items").mapNotNull { it.asJsonObject.getAsJsonObject("post") }
        assertEquals(listOf("Our first harvest is in"), stored.map { it.get("text").asString })
        assertEquals(card.postId, stored.single().get("id").asLong)
        assertTrue("composer closes after publishing", FeedSeed.find(activity, PostFragment::class.java) == null)
    }
}
