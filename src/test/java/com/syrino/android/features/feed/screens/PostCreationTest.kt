package com.syrino.android.features.feed.screens

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.ui.overlays.tips.TipWithButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Writing a post in a space: the composer publishes it, it tops the space's feed and the server holds it. */
@RunWith(RobolectricTestRunner::class)
class PostCreationTest {

    /**
     * A new member of a new network and of its space Roses (whose host lets members post), signed in, with the space
     * opened from the drawer (the main screen's first page) as a member opens it: answers the space's id and its feed.
     */
    private fun startAsMember(club: String): Triple<MainActivity, Long, ContextualFeedFragment> {
        val host = "host@feed$club.example.org"
        val networkId = StandInServer.seedNetwork("Feed $club Club", host)
        val hostToken = StandInServer.userToken(networkId, host)
        val collection = FeedSeed.post(hostToken, "networks/$networkId/collections", """{"name":"Beds"}""")!!.get("id").asLong
        val spaceId = FeedSeed.post(hostToken, "networks/$networkId/spaces", """{"name":"Roses","spaces_collection_id":$collection,
            "navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}]}""")!!.get("id").asLong
        FeedSeed.post(hostToken, "spaces/$spaceId", """{"enabled_features":{"posts":true,"member_post_creation":true}}""", "PATCH")
        val email = "member@feed$club.example.org"
        PeopleSeed.addMember(networkId, email, "Mia", "Moss")
        FeedSeed.post(StandInServer.userToken(networkId, email), "spaces/$spaceId/membership", "")
        val activity = PeopleSeed.startSignedIn(networkId, email)
        FeedSeed.runUntil { "Roses" in ComposeNodes.texts(activity.window.decorView) }
        ComposeNodes.click(activity.window.decorView, "Roses")
        FeedSeed.runUntil { FeedSeed.find(activity, ContextualFeedFragment::class.java)?.isResumed == true }
        return Triple(activity, spaceId, FeedSeed.find(activity, ContextualFeedFragment::class.java)!!)
    }

    /** The space screen's create button opens the composer on the space's draft. */
    private fun openComposer(activity: MainActivity): PostFragment {
        val create = FeedSeed.find(activity, SolmeBexFragment::class.java)!!.requireView().findViewById<View>(R.id.floating_action_button)!!
        FeedSeed.runUntil { create.isShown }
        ViewTaps.click(create)
        var composer: PostFragment? = null
        FeedSeed.runUntil { composer = FeedSeed.find(activity, PostFragment::class.java); composer?.isResumed == true }
        return composer!!
    }

    /** Types [text] into the composer and taps its Post button. */
    private fun publish(composer: PostFragment, text: String) {
        ViewTaps.type(composer.requireView().findViewById<EditText>(R.id.content_edit_text)!!, text)
        ViewTaps.click(composer.view, "Post")
    }

    private fun storedPosts(spaceId: Long): List<com.google.gson.JsonObject> {
        val token = StandInServer.userToken(Network.current().id, com.syrino.android.data.models.User.current().email)
        return FeedSeed.get(token, "spaces/$spaceId/feed").asJsonObject
            .getAsJsonArray("items").mapNotNull { it.asJsonObject.getAsJsonObject("post") }
    }

    @Test
    fun aPostPublishedFromTheComposerTopsTheFeed() {
        val (activity, spaceId, feed) = startAsMember("create")
        publish(openComposer(activity), "Our first harvest is in")
        FeedSeed.runUntil { FeedSeed.find(activity, PostFragment::class.java) == null && feed.feedInstance.cards.any { it is PostCard } }

        val card = feed.feedInstance.cards.first() as PostCard
        assertEquals("Our first harvest is in", card.getPost().text)
        val stored = storedPosts(spaceId)
        assertEquals(listOf("Our first harvest is in"), stored.map { it.get("text").asString })
        assertEquals(card.postId, stored.single().get("id").asLong)
        assertTrue("composer closes after publishing", FeedSeed.find(activity, PostFragment::class.java) == null)
    }

    @Test
    fun aHashtagIsSuggestedAfterALoneHashFoundNone() {
        val (activity, spaceId, _) = startAsMember("hashtag")
        val composer = openComposer(activity)
        val field = composer.requireView().findViewById<EditText>(R.id.content_edit_text)!!
        // The toolbar's hashtag list hears each answer to a search.
        val hashtags = ComposerToolbarComponent::class.java.getDeclaredField("hashtagAdapter")
            .apply { isAccessible = true }.get(composer.composerToolbarComponent) as HashtagAdapter
        var answers = 0
        hashtags.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { answers++ } })

        // Typed as the keyboard does: a key at a time, at the cursor.
        fun keys(text: String) = text.forEach { field.text.insert(field.selectionEnd, it.toString()) }
        FeedSeed.runUntil { ViewTaps.seen(field) }
        field.requestFocus()

        // A lone "#": the space has no hashtag yet, and none is suggested.
        keys("#")
        FeedSeed.runUntil { answers > 0 }
        assertTrue(answers > 0 && ViewTaps.texts(composer.view).none { it.startsWith("#") && it != "#" })

        // The host posts about #gardening meanwhile; the member goes on typing "#gar" and is offered it.
        FeedSeed.post(StandInServer.userToken(Network.current().id, "host@feedhashtag.example.org"), "spaces/$spaceId/posts",
            """{"post_type":"tip","content":"Tips for #gardening"}""")
        keys("gar")
        FeedSeed.runUntil { AppLaunch.findText(composer.view, "#gardening")?.let(ViewTaps::seen) == true }
        assertTrue("suggested: ${ViewTaps.texts(composer.view)}", AppLaunch.findText(composer.view, "#gardening")?.let(ViewTaps::seen) == true)
    }

    @Test
    fun anImageAndAFilePickedInTheComposerShowOnTheirCards() {
        val (activity, spaceId, feed) = startAsMember("upload")
        // The device knows the files' types by their extensions.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val png = File(activity.cacheDir, "roses.png")
        png.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pdf = File(activity.cacheDir, "plan.pdf").apply { writeText("%PDF-1.4 planting plan") }
        for (file in listOf(png, pdf)) {
            val composer = openComposer(activity)
            // What the toolbar's file picker hands on (ActivityResultHandler) once a file is picked.
            composer.composerToolbarComponent.model.onFilePicked!!.accept(LocalFileInfo.fromUri(Uri.fromFile(file))!!)
            if (file == png) {
                // The picked image shows as a preview in the composer, at a size a member sees.
                fun preview() = composer.view?.findViewById<View>(R.id.thumbnail_view)
                FeedSeed.runUntil { preview()?.let { ViewTaps.seen(it) && it.width > 0 && it.height > 0 } == true }
                assertTrue("the preview shows", preview()!!.let { ViewTaps.seen(it) && it.width > 0 && it.height > 0 })
                // Its remove button sits at the picture's top end, on the picture (not off the screen's edge nor below it).
                fun box(view: View) = IntArray(2).also(view::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
                val remove = composer.requireView().findViewById<View>(R.id.tip_remove_cropped_image_button)!!
                fun onPicture() = box(preview()!!).let { picture ->
                    box(remove).let { it.left >= picture.left && it.right <= picture.right && it.top in picture.top until picture.bottom }
                }
                FeedSeed.runUntil { remove.isShown && onPicture() }
                assertTrue("${box(remove)} on ${box(preview()!!)}", remove.isShown && onPicture())
                // The toolbar, drawn again with the file, shows the hashtag tip once, its button in sight.
                fun gotIt() = AppLaunch.findText(FeedSeed.find(activity, TipWithButton::class.java)?.view, activity.getString(R.string.got_it))
                FeedSeed.runUntil { (gotIt()?.height ?: 0) > 0 }
                assertTrue("Got it shows", gotIt()!!.height > 0)
            }
            publish(composer, "See ${file.name}")
            FeedSeed.runUntil { FeedSeed.find(activity, PostFragment::class.java) == null }
            assertNull("the tip goes with the composer", FeedSeed.find(activity, TipWithButton::class.java))
        }
        FeedSeed.runUntil { feed.feedInstance.cards.filterIsInstance<PostCard>().size == 2 }

        val cards = feed.feedInstance.cards.filterIsInstance<PostCard>()
        assertEquals(listOf("See plan.pdf", "See roses.png"), cards.map { it.getPost().text })
        assertEquals("plan.pdf", (cards[0].postAttachment as FileAttachment).fileName)
        val stored = storedPosts(spaceId)
        assertEquals(stored[1].get("main_image_url").asString, (cards[1].postAttachment as ImageAttachment).imageUrl)
        // Each file went up once: a post is stored right after its one asset.
        stored.forEach { assertEquals(it.get("id").asLong - 1, it.get("asset_id").asLong) }
    }
}
