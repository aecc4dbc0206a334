package com.syrino.android.features.media.attachments

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.contexts.MainActivity
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.features.feed.components.mivero.MiveRoComposite
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.ViewImageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What a post carries, on its card in the feed: a link, an uploaded image, a video, each opened by a tap. */
@RunWith(RobolectricTestRunner::class)
class FeedAttachmentsTest {

    /**
     * Set by cardOf, so every test must call cardOf before reading started activities from it.
     */
    private lateinit var activity: MainActivity

    /** Posts [json] as a new network's host, starts the app and answers the post's bound card. */
    private fun cardOf(club: String, json: (token: String) -> String): MiveRoComposite {
        val host = "host@$club.example.org"
        val networkId = StandInServer.seedNetwork("$club club", host)
        val token = StandInServer.userToken(networkId, host)
        // The post body is built only after the token exists, which lets the image and video tests
        // upload an asset first and put its URL or id into the post.
        FeedSeed.post(token, "spaces/$networkId/posts", json(token))
        activity = PeopleSeed.startSignedIn(networkId, host)
        val feed: GlobalFeedFragment = FeedSeed.openHomeFeed(activity)
        var card: MiveRoComposite? = null
        // Polls until the feed has bound at least one MiveRoComposite; the first one bound is the
        // card returned.
        FeedSeed.runUntil { card = FeedSeed.boundComponents(feed).filterIsInstance<MiveRoComposite>().firstOrNull(); card != null }
        return card!!
    }

    @Test
    fun aLinkCardOpensItsLink() {
        val card = cardOf("attach-link") { """{"post_type":"tip","content":"Worth a read","embedded_link":{"id":7,"url":"https://example.org/roses","title":"Roses in June"}}""" }
        FeedSeed.runUntil { card.mediaAttachmentComposite.component != null }

        ViewTaps.click(card.mediaAttachmentComposite.rootView, "Roses in June")
        var opened: android.content.Intent? = null
        // Each poll takes the next started intent and keeps it only if its action is ACTION_VIEW,
        // so other started activities are passed over.
        FeedSeed.runUntil { opened = shadowOf(activity).nextStartedActivity?.takeIf { it.action == android.content.Intent.ACTION_VIEW }; opened != null }

        assertEquals("https://example.org/roses", opened?.dataString)
    }

    @Test
    fun anImageOpensFullScreen() {
        // A picture uploaded as the app uploads one (PNG bytes in base64).
        val card = cardOf("attach-image") { token ->
            val url = FeedSeed.post(token, "assets", """{"owner_id":"post","data":"$ONE_PIXEL_PNG"}""")!!.get("asset_url").asString
            """{"post_type":"tip","content":"First roses","main_image_url":"$url"}"""
        }

        ViewTaps.tap(card.containerComponent.rootView)
        var dialog: ViewImageDialog? = null
        // The dialog is found again on each poll; the wait ends once its progress bar has GONE
        // visibility.
        FeedSeed.runUntil { dialog = FeedSeed.find(activity, ViewImageDialog::class.java); dialog?.view?.findViewById<View>(R.id.progress_bar)?.visibility == View.GONE }

        // The picture shows, not the white placeholder of a fetch that failed.
        val image = dialog!!.requireView().findViewById<ImageView>(R.id.full_image_view)!!.drawable
        // A null drawable or a ColorDrawable fails the check, and the drawable's string form
        // becomes the failure message.
        assertTrue("$image", image != null && image !is ColorDrawable)
    }

    @Test
    fun aVideoPlaysInTheVideoPlayer() {
        // Stays -1 until the lambda passed to cardOf overwrites it with the uploaded video asset's
        // id.
        var videoId = -1L
        val card = cardOf("attach-video") { token ->
            videoId = FeedSeed.post(token, "assets", """{"kind":"video","status":"complete","original_filename":"pruning.mp4"}""")!!.get("id").asLong
            """{"post_type":"tip","content":"How to prune","is_video":true,"main_video_external_asset_id":$videoId}"""
        }
        FeedSeed.runUntil { card.mediaAttachmentComposite.component != null }

        ViewTaps.tap(card.mediaAttachmentComposite.component!!.rootView)
        var started: android.content.Intent? = null
        FeedSeed.runUntil { started = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == MediaActivity::class.java.name }; started != null }
        // The captured intent is not launched by Robolectric on its own, so MediaActivity is built
        // and set up from it to let the video dialog open.
        Robolectric.buildActivity(MediaActivity::class.java, started).setup()
        FeedSeed.runUntil { VideoDialog.isShowing() }

        assertTrue(VideoDialog.isShowing())
        // The ARGUMENT_SOURCE extra must be a VideoSource carrying the uploaded asset's id,
        // showing that the card passed on the post's video.
        assertEquals(videoId, (started!!.getSerializableExtra(com.syrino.android.features.media.video.VideoManager.ARGUMENT_SOURCE) as com.syrino.android.data.models.VideoSource).videoId)
    }

    companion object {
        /** A 1x1 PNG. */
        private const val ONE_PIXEL_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    }
}
