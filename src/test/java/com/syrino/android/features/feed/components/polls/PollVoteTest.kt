package com.syrino.android.features.feed.components.polls

import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A list poll in the feed: a tap on a choice votes, the card then shows each choice's votes, and so it does at the next start. */
@RunWith(RobolectricTestRunner::class)
class PollVoteTest {

    /** Starts the app as [email], opens the home feed and answers the poll card's rows, once bound. */
    private fun pollRows(networkId: Long, email: String): ViewGroup {
        val feed = FeedSeed.openHomeFeed(PeopleSeed.startSignedIn(networkId, email))
        var poll: PollMultipleChoiceComposite? = null
        FeedSeed.runUntil { poll = FeedSeed.boundComponents(feed).filterIsInstance<PollMultipleChoiceComposite>().firstOrNull(); poll != null }
        return poll!!.pollComponent.rootView as ViewGroup
    }

    private fun ViewGroup.texts() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun aVoteIsCountedShownAndRemembered() {
        val networkId = StandInServer.seedNetwork("Poll Club", "host@poll.example.org")
        val token = StandInServer.userToken(networkId, "host@poll.example.org")
        val member = "member@poll.example.org"
        PeopleSeed.addMember(networkId, member, "Mia", "Moss")
        val pollId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"poll","poll_treatment":"list","title":"Best bulb?",
            "choices":[{"id":"tulip","text":"Tulip","value":1},{"id":"crocus","text":"Crocus","value":2}]}""")!!.get("id").asLong
        FeedSeed.post(token, "posts/$pollId/poll_answers", """{"choice_id":"tulip"}""")

        val rows = pollRows(networkId, member)
        assertEquals(listOf("Tulip", "Crocus"), rows.texts())
        ViewTaps.tap(rows.getChildAt(1))
        FeedSeed.runUntil { rows.texts() == listOf("Tulip  1", "Crocus  1") }

        assertEquals(listOf("Tulip  1", "Crocus  1"), rows.texts())
        val tallies = FeedSeed.get(token, "posts/$pollId").asJsonObject.getAsJsonArray("choices").map { it.asJsonObject.get("tally").asInt }
        assertEquals(listOf(1, 1), tallies)
        // A new start reads the member's answer back: the results show, not the choices to vote on.
        assertEquals(listOf("Tulip  1", "Crocus  1"), pollRows(networkId, member).texts())
    }
}
