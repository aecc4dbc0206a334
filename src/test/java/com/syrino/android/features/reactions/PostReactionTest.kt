package com.syrino.android.features.reactions

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.reactions.data.UserReactionsRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reacting to a post from its card: the reaction counts, reaches the server, and a second tap takes it back. */
@RunWith(RobolectricTestRunner::class)
class PostReactionTest {

    /** What the card's reaction bar does with a picked emoji (PostCardCompositeFunction 0). */
    private fun tapReaction(postId: Long, emoji: String) {
        var done = false
        val card = Feed.getPostCard(postId)!!
        card.updateReactions(emoji, UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, postId).toMutableList()) { done = true }
        FeedSeed.runUntil { done }
    }

    @Test
    fun aReactionIsCountedStoredAndTakenBackBySecondTap() {
        val networkId = StandInServer.seedNetwork("Feed React Club", "host@feedreact.example.org")
        val token = StandInServer.userToken(networkId, "host@feedreact.example.org")
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Show us your roses"}""")!!.get("id").asLong
        AppLaunch.signIn(networkId, "host@feedreact.example.org")
        val activity = AppLaunch.start()
        FeedSeed.openHomeFeed(activity)
        FeedSeed.runUntil { Feed.getPostCard(postId) != null }

        tapReaction(postId, "\uD83D\uDC4D")
        val card = Feed.getPostCard(postId)!!
        assertEquals(listOf("\uD83D\uDC4D" to 1), card.reactions.map { it.baseEmoji to it.count })
        val mine = FeedSeed.get(token, "posts/$postId/my_reactions").asJsonObject
        assertEquals("\uD83D\uDC4D", mine.getAsJsonArray(postId.toString()).single().asJsonObject.get("emoji").asString)

        tapReaction(postId, "\uD83D\uDC4D")
        assertEquals(emptyList<Any>(), Feed.getPostCard(postId)!!.reactions.map { it.baseEmoji to it.count })
        assertEquals(0, FeedSeed.get(token, "posts/$postId/my_reactions").asJsonObject.size())
    }
}
