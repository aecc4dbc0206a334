/*
 * Drives a post's detail screen. Each test seeds a network, a post and its comments through the
 * server API. It then opens the detail, either from the post's card in the home feed or by
 * starting the app with a view intent for a comment link, and waits until the comments have
 * loaded. Writing goes through the fragment itself: DraftComment.current holds the text and
 * commitDraft sends it. Tests wait for committingDraft to turn false before reading back. Results
 * are checked both against the fragment's detail items and against what the server returns for the
 * same post.
 */
package com.syrino.android.features.feed.screens

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.TextView
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A post's detail: opened from its card in the feed or from a link to it, it lists the comments and sends new ones. */
@RunWith(RobolectricTestRunner::class)
class PostDetailTest {

    /**
     * Reads texts from the detail's data rather than from views, so comments whose rows are not
     * bound still count.
     */
    private fun PostDetailFragment.commentTexts(): List<String> =
        commentItems().map { it.comment.text }

    /** The comments the list's bound rows show. */
    private fun PostDetailFragment.shownComments(): List<String> = with(recyclerComponent.recycler) {
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.comment_text)?.text?.toString() }
    }

    /**
     * Takes every item of postDetail in index order and keeps only the CommentItem entries,
     * dropping items of any other type.
     */
    private fun PostDetailFragment.commentItems(): List<CommentItem> =
        (0 until postDetail.detailItemsCount).map { postDetail.get(it) }.filterIsInstance<CommentItem>()

    /** Signs [email] in, then opens [postId]'s detail from its card in the home feed and waits for its comments. */
    private fun openDetailFromFeed(networkId: Long, email: String, postId: Long): PostDetailFragment {
        AppLaunch.signIn(networkId, email)
        val activity = AppLaunch.start()
        FeedSeed.openHomeFeed(activity)
        // The navigation needs the PostCard itself, so the wait for the feed to hold it must come
        // first; navigating this way does what tapping the card would.
        FeedSeed.runUntil { Feed.getPostCard(postId) != null }
        PostNavigationBuilder().withPostCard(Feed.getPostCard(postId)!!).go()
        var detail: PostDetailFragment? = null
        // Passes only once the fragment is resumed and at least one comment has loaded, so callers
        // must seed a comment first or this wait is never met.
        FeedSeed.runUntil {
            detail = FeedSeed.find(activity, PostDetailFragment::class.java)
            detail?.let { it.isResumed && it.commentTexts().isNotEmpty() } == true
        }
        return detail!!
    }

    @Test
    fun detailShowsTheCommentsAndACommentWrittenThereIsReadBack() {
        val networkId = StandInServer.seedNetwork("Feed Detail Club", "host@feeddetail.example.org")
        val token = StandInServer.userToken(networkId, "host@feeddetail.example.org")
        // The server content carries the newline as <br>, and the view must show it as a real line
        // break.
        val question = "Which ones last?\nBamboo, hazel or metal?"
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","title":"Tomato stakes","content":"${question.replace("\n", "<br>")}"}""")!!
            .get("id").asLong
        FeedSeed.post(token, "posts/$postId/comments", """{"text":"Bamboo lasts two seasons"}""")
        val detail = openDetailFromFeed(networkId, "host@feeddetail.example.org", postId)
        assertEquals(listOf("Bamboo lasts two seasons"), detail.commentTexts())
        // findText looks for the whole two-line text, so this passes only if the break was kept
        // and the view spans more than one line.
        assertTrue("the post's text shows whole", (AppLaunch.findText(detail.view, question) as TextView).lineCount > 1)
        // The post's comment button: the composer opens and the list scrolls to the newest comment, whose row
        // lies below the post's own (taller than the list on this screen).
        detail.beginNewComment()
        // shownComments reads bound rows, so it matches only once the list has scrolled the
        // comment's row onto the screen.
        FeedSeed.runUntil { detail.shownComments() == listOf("Bamboo lasts two seasons") }
        assertEquals(listOf("Bamboo lasts two seasons"), detail.shownComments())
        // The comment reads on its row in the white sheet.
        assertNotEquals("comment text colour", Color.WHITE, (AppLaunch.findText(detail.view, "Bamboo lasts two seasons") as TextView).currentTextColor)

        // commitDraft reads the shared DraftComment.current, so setting its content here replaces
        // typing into the composer.
        DraftComment.current.content = "Metal ones rust"
        detail.commitDraft(true, null)   // what the composer's send button does
        // Both conditions are needed: the count shows the comment reached the list, and
        // committingDraft being false shows the send has ended.
        FeedSeed.runUntil { detail.commentTexts().size == 2 && !detail.committingDraft }

        assertEquals(listOf("Bamboo lasts two seasons", "Metal ones rust"), detail.commentTexts())
        // Read back from the server, so the comment is known to be stored, and stored after the
        // earlier one, not only added to the screen.
        val stored = FeedSeed.get(token, "posts/$postId/comments").asJsonObject.getAsJsonArray("items")
        assertEquals(listOf("Bamboo lasts two seasons", "Metal ones rust"), stored.map { it.asJsonObject.get("text").asString })
    }

    @Test
    fun aLinkToACommentOpensItsPostsDetail() {
        val email = "host@feedlink.example.org"
        val networkId = StandInServer.seedNetwork("Feed Link Club", email)
        val token = StandInServer.userToken(networkId, email)
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","title":"Seed potatoes","content":"When to chit?"}""")!!
            .get("id").asLong
        val commentId = FeedSeed.post(token, "posts/$postId/comments", """{"text":"Late January"}""")!!.get("id").asLong

        // The link tapped outside the app: the server tells the app which post (and comment) it is.
        AppLaunch.signIn(networkId, email)
        // The app starts from an ACTION_VIEW intent whose path carries both the post id and the
        // comment id; the detail must open on the post the link names.
        val activity = AppLaunch.start(Intent(Intent.ACTION_VIEW, Uri.parse("https://feedlink.example.org/posts/$postId/comments/$commentId")))
        var detail: PostDetailFragment? = null
        FeedSeed.runUntil {
            detail = FeedSeed.find(activity, PostDetailFragment::class.java)
            detail?.let { it.isResumed && it.commentTexts().isNotEmpty() } == true
        }
        // The post's own content among the detail's texts shows that the opened detail belongs to
        // the linked post.
        assertTrue(ViewTaps.texts(detail!!.view).toString(), "When to chit?" in ViewTaps.texts(detail!!.view))
        assertEquals(listOf("Late January"), detail!!.commentTexts())
    }

    @Test
    fun aReplyWrittenInTheDetailGoesUnderTheCommentItAnswers() {
        val networkId = StandInServer.seedNetwork("Feed Reply Club", "host@feedreply.example.org")
        val token = StandInServer.userToken(networkId, "host@feedreply.example.org")
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Best mulch?"}""")!!.get("id").asLong
        val commentId = FeedSeed.post(token, "posts/$postId/comments", """{"text":"Straw"}""")!!.get("id").asLong
        val detail = openDetailFromFeed(networkId, "host@feedreply.example.org", postId)

        // Targets the post's single root comment, so the next commitDraft sends a reply under it
        // instead of a new root comment.
        detail.replyToComment(detail.commentItems().single().comment)
        DraftComment.current.content = "Straw keeps slugs away"
        detail.commitDraft(true, null)
        FeedSeed.runUntil { !detail.committingDraft }

        // The reply must appear under the comment's replies path; the next check confirms it is
        // absent from the post's root list.
        val replies = FeedSeed.get(token, "posts/$postId/comments/$commentId/replies").asJsonObject.getAsJsonArray("items")
        assertEquals(listOf("Straw keeps slugs away"), replies.map { it.asJsonObject.get("text").asString })
        val roots = FeedSeed.get(token, "posts/$postId/comments").asJsonObject.getAsJsonArray("items")
        assertEquals(listOf("Straw"), roots.map { it.asJsonObject.get("text").asString })

        // A new comment on the post comes after the last comment's replies, not between the comment and them.
        DraftComment.current.content = "Bark lasts longer"
        // Sent after the reply, this is expected to land as a new root comment on the post, not as
        // a second reply.
        detail.commitDraft(true, null)
        FeedSeed.runUntil { detail.commentTexts().size == 3 && !detail.committingDraft }
        // The order is root, its reply, then the new root, so a reply is listed right after its
        // comment and a later root comes after the replies.
        assertEquals(listOf("Straw", "Straw keeps slugs away", "Bark lasts longer"), detail.commentTexts())
    }

    @Test
    fun aCommentDeletedFromItsOptionsIsGone() {
        val networkId = StandInServer.seedNetwork("Feed Uncomment Club", "host@feeduncomment.example.org")
        val token = StandInServer.userToken(networkId, "host@feeduncomment.example.org")
        val postId = FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Frost tonight?"}""")!!.get("id").asLong
        FeedSeed.post(token, "posts/$postId/comments", """{"text":"Cover the dahlias"}""")
        FeedSeed.post(token, "posts/$postId/comments", """{"text":"Wrong thread, sorry"}""")
        val detail = openDetailFromFeed(networkId, "host@feeduncomment.example.org", postId)

        // The comment row's options button, then Delete in its menu.
        detail.commentActionDispatcher.onOptionsClicked(CommentModel().apply { comment = detail.commentItems().last().comment })
        // The options menu opens as a LegacySmallDialog in the activity's fragment manager, so the
        // wait checks there before tapping.
        FeedSeed.runUntil { detail.requireActivity().supportFragmentManager.fragments.any { it is LegacySmallDialog } }
        // The last dialog of that type is taken, so an earlier one still present is not tapped.
        ViewTaps.click(detail.requireActivity().supportFragmentManager.fragments.filterIsInstance<LegacySmallDialog>().last().requireView(), "Delete")
        FeedSeed.runUntil { detail.commentTexts().size == 1 }

        assertEquals(listOf("Cover the dahlias"), detail.commentTexts())
        val stored = FeedSeed.get(token, "posts/$postId/comments").asJsonObject.getAsJsonArray("items")
        // The server's list confirms that the delete reached it and that only the last comment was
        // removed.
        assertEquals(listOf("Cover the dahlias"), stored.map { it.asJsonObject.get("text").asString })
    }
}
