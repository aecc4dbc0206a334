package com.syrino.android.features.reactions

import android.graphics.Rect
import androidx.compose.ui.node.RootForTest
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

private const val THUMBS_UP = "\uD83D\uDC4D"

/** The host's post that Mia reacted to with a thumbs-up, on the host's home feed (at [club]): the app, the post's card and the host's token. */
private fun cardWithMiasThumbsUp(club: String): Triple<MainActivity, PostCardComposite<*, *, *>, String> {
    val host = "host@$club.example.org"
    val networkId = StandInServer.seedNetwork("$club club", host)
    val token = StandInServer.userToken(networkId, host)
    PeopleSeed.addMember(networkId, "mia@$club.example.org", "Mia", "Moss")
    val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"First frost"}""")!!.get("id").asLong
    FeedSeed.post(StandInServer.userToken(networkId, "mia@$club.example.org"), "posts/$postId/reactions", """{"emoji":"$THUMBS_UP"}""")
    val activity = PeopleSeed.startSignedIn(networkId, host)
    val feed = FeedSeed.openHomeFeed(activity)
    var card: PostCardComposite<*, *, *>? = null
    FeedSeed.runUntil {
        card = FeedSeed.boundComponents(feed).filterIsInstance<PostCardComposite<*, *, *>>().firstOrNull { it.postCard.postId == postId }
        ComposeNodes.texts(card?.rootView).contains("$THUMBS_UP 1")
    }
    // The member swipes the feed until the card's reactions show.
    FeedSeed.runUntil {
        ViewTaps.all(card!!.rootView).filter { it is RootForTest }
            .all { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true); ViewTaps.seen(it) }
    }
    return Triple(activity, card!!, token)
}

/** The emojis the member with [token] reacted with to the card's post, as the server holds them. */
private fun mine(card: PostCardComposite<*, *, *>, token: String): List<String> =
    FeedSeed.get(token, "posts/${card.postCard.postId}/my_reactions").asJsonObject.getAsJsonArray(card.postCard.postId.toString())
        ?.map { it.asJsonObject.get("emoji").asString }.orEmpty()

/** Reacting to a post from its card: a tap on a reaction joins it, and a second tap takes it back. */
@RunWith(RobolectricTestRunner::class)
class PostReactionTest {

    @Test
    fun aReactionIsCountedStoredAndTakenBackBySecondTap() {
        val (_, card, token) = cardWithMiasThumbsUp("feedreact")

        ComposeNodes.click(card.rootView, THUMBS_UP)
        FeedSeed.runUntil { ComposeNodes.texts(card.rootView).contains("$THUMBS_UP 2") && mine(card, token).isNotEmpty() }
        assertEquals(listOf(THUMBS_UP), mine(card, token))

        ComposeNodes.click(card.rootView, THUMBS_UP)
        FeedSeed.runUntil { ComposeNodes.texts(card.rootView).contains("$THUMBS_UP 1") && mine(card, token).isEmpty() }
        assertTrue(ComposeNodes.texts(card.rootView).toString(), ComposeNodes.texts(card.rootView).contains("$THUMBS_UP 1"))
        assertEquals(emptyList<String>(), mine(card, token))
    }

    @Test
    fun whoReactedShowsAgainOnceTheScreenIsRotated() {
        val (activity, card, _) = cardWithMiasThumbsUp("feedrotate")

        // A long press on the thumbs-up lists who reacted with it: Mia.
        ComposeNodes.click(card.rootView, THUMBS_UP, action = SemanticsActions.OnLongClick)
        FeedSeed.runUntil { ComposeNodes.texts(FeedSeed.find(activity, UsersReactionsDialog::class.java)?.view).any { "Mia Moss" in it } }

        // Rotated, the screen is recreated as Android does it, its frames unpaused (as PastDuePopupTest's rotation).
        ShadowChoreographer.setPaused(false)
        activity.recreate()
        fun shown() = ComposeNodes.texts(FeedSeed.find(MBApplication.mainActivity, UsersReactionsDialog::class.java)?.view)
        FeedSeed.runUntil { activity.isDestroyed && shown().any { "Mia Moss" in it } }
        assertTrue(shown().toString(), MBApplication.mainActivity != activity && THUMBS_UP in shown() && shown().any { "Mia Moss" in it })
    }
}

/** The card's react button: its picker adds a reaction; a long press on a reaction lists who reacted. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the emoji picker lists the emojis the device's fonts draw
class PostReactionPickerTest {

    @Test
    fun theCardsPickerAddsAReactionAndAReactionListsWhoReacted() {
        val (activity, card, token) = cardWithMiasThumbsUp("feedpicker")

        // The card's react button opens the emoji picker; the first emoji it shows is tapped.
        ViewTaps.click(card.rootView.findViewById<View>(R.id.react_button)!!)
        var picked: View? = null
        FeedSeed.runUntil {
            picked = ViewTaps.all(FeedSeed.find(activity, EmojiPickerDialog::class.java)?.view)
                .firstOrNull { it.javaClass.simpleName == "EmojiView" && !it.contentDescription.isNullOrEmpty() }
            picked != null
        }
        val emoji = picked!!.contentDescription.toString()
        ViewTaps.click(picked!!)
        FeedSeed.runUntil { mine(card, token).isNotEmpty() && ComposeNodes.texts(card.rootView).contains("$emoji 1") }
        assertEquals(listOf(emoji), mine(card, token))

        // A long press on the thumbs-up lists who reacted with it: Mia.
        ComposeNodes.click(card.rootView, THUMBS_UP, action = SemanticsActions.OnLongClick)
        var who: UsersReactionsDialog? = null
        FeedSeed.runUntil { who = FeedSeed.find(activity, UsersReactionsDialog::class.java); ComposeNodes.texts(who?.view).any { "Mia Moss" in it } }
        assertTrue(ComposeNodes.texts(who!!.view).toString(), ComposeNodes.texts(who!!.view).any { "Mia Moss" in it })
    }
}
