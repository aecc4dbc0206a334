package com.syrino.android.features.feed.screens

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.overlays.tips.TipWithButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Writing a post: the composer publishes it, it tops the home feed and the server holds it. */
@RunWith(RobolectricTestRunner::class)
class PostCreationTest {

    /** A new member of a new network, signed in, on the home feed. */
    private fun startAsMember(club: String): Pair<MainActivity, GlobalFeedFragment> {
        val networkId = StandInServer.seedNetwork("Feed $club Club", "host@feed$club.example.org")
        FeedSeed.post("", "networks/$networkId/users",
            """{"email":"member@feed$club.example.org","password":"${StandInServer.PASSWORD}","first_name":"Mia","last_name":"Moss"}""")
        AppLaunch.signIn(networkId, "member@feed$club.example.org")
        val activity = AppLaunch.start()
        return activity to FeedSeed.openHomeFeed(activity)
    }

    /** The feed's post button (LayoutRunnable 0) opens the composer on the space's draft. */
    private fun openComposer(activity: MainActivity): PostFragment {
        PostFragment.create(DraftMiveRo.createForSpace(Network.current())).show()
        var composer: PostFragment? = null
        FeedSeed.runUntil { composer = FeedSeed.find(activity, PostFragment::class.java); composer?.isResumed == true }
        return composer!!
    }

    private fun storedPosts(): List<com.google.gson.JsonObject> {
        val token = StandInServer.userToken(Network.current().id, com.syrino.android.data.models.User.current().email)
        return FeedSeed.get(token, "spaces/${Network.current().id}/feed").asJsonObject
            .getAsJsonArray("items").mapNotNull { it.asJsonObject.getAsJsonObject("post") }
    }

    @Test
    fun aPostPublishedFromTheComposerTopsTheFeed() {
        val (activity, feed) = startAsMember("create")
        val composer = openComposer(activity)
        composer.draft.content = "Our first harvest is in"
        composer.notifyAndPublish()
        FeedSeed.runUntil { feed.feedInstance.cards.any { it is PostCard } }

        val card = feed.feedInstance.cards.first() as PostCard
        assertEquals("Our first harvest is in", card.getPost().text)
        val stored = storedPosts()
        assertEquals(listOf("Our first harvest is in"), stored.map { it.get("text").asString })
        assertEquals(card.postId, stored.single().get("id").asLong)
        assertTrue("composer closes after publishing", FeedSeed.find(activity, PostFragment::class.java) == null)
    }

    @Test
    fun anImageAndAFilePickedInTheComposerShowOnTheirCards() {
        val (activity, feed) = startAsMember("upload")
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
                // The toolbar, drawn again with the file, shows the hashtag tip once, its button in sight.
                fun gotIt() = AppLaunch.findText(FeedSeed.find(activity, TipWithButton::class.java)?.view, activity.getString(R.string.got_it))
                FeedSeed.runUntil { (gotIt()?.height ?: 0) > 0 }
                assertTrue("Got it shows", gotIt()!!.height > 0)
            }
            composer.draft.content = "See ${file.name}"
            composer.notifyAndPublish()
            FeedSeed.runUntil { FeedSeed.find(activity, PostFragment::class.java) == null }
            assertNull("the tip goes with the composer", FeedSeed.find(activity, TipWithButton::class.java))
        }

        val cards = feed.feedInstance.cards.filterIsInstance<PostCard>()
        assertEquals(listOf("See plan.pdf", "See roses.png"), cards.map { it.getPost().text })
        assertEquals("plan.pdf", (cards[0].postAttachment as FileAttachment).fileName)
        val stored = storedPosts()
        assertEquals(stored[1].get("main_image_url").asString, (cards[1].postAttachment as ImageAttachment).imageUrl)
        // Each file went up once: a post is stored right after its one asset.
        stored.forEach { assertEquals(it.get("id").asLong - 1, it.get("asset_id").asLong) }
    }
}
