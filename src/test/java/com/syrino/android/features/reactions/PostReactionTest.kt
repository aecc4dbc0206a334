package com.syrino.android.features.reactions

import android.view.View
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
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

    @Test
    fun theCardsPickerAddsAReactionAndAReactionListsWhoReacted() {
        val networkId = StandInServer.seedNetwork("Feed Picker Club", "host@feedpicker.example.org")
        val token = StandInServer.userToken(networkId, "host@feedpicker.example.org")
        PeopleSeed.addMember(networkId, "mia@feedpicker.example.org", "Mia", "Moss")
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"First frost"}""")!!.get("id").asLong
        FeedSeed.post(StandInServer.userToken(networkId, "mia@feedpicker.example.org"), "posts/$postId/reactions", """{"emoji":"\uD83D\uDC4D"}""")
        AppLaunch.signIn(networkId, "host@feedpicker.example.org")
        val activity = AppLaunch.start()
        val feed = FeedSeed.openHomeFeed(activity)
        var composite: PostCardComposite<*, *, *>? = null
        FeedSeed.runUntil { composite = FeedSeed.boundComponents(feed).filterIsInstance<PostCardComposite<*, *, *>>().firstOrNull(); composite != null }

        // The card's react button opens the emoji picker; a rose is picked.
        composite!!.rootView.findViewById<View>(R.id.react_button)!!.performClick()
        var picker: EmojiPickerDialog? = null
        FeedSeed.runUntil { picker = FeedSeed.find(activity, EmojiPickerDialog::class.java); picker != null }
        picker!!.onEmojiSelected("\uD83C\uDF39")
        FeedSeed.runUntil { FeedSeed.get(token, "posts/$postId/my_reactions").asJsonObject.size() > 0 }
        assertEquals(setOf("\uD83D\uDC4D" to 1, "\uD83C\uDF39" to 1), Feed.getPostCard(postId)!!.reactions.map { it.baseEmoji to it.count }.toSet())

        // Who reacted with a thumbs-up: the dialog lists Mia.
        composite!!.showReactionSelector(Feed.getPostCard(postId)!!.reactions.first { it.baseEmoji == "\uD83D\uDC4D" })
        var who: UsersReactionsDialog? = null
        FeedSeed.runUntil { who = FeedSeed.find(activity, UsersReactionsDialog::class.java); who?.pageableModel?.count == 1 }
        assertEquals(listOf("Mia Moss"), who!!.pageableModel.items.map { it.user.fullName })
    }
}
