/*
 * Renders the gallery in a Robolectric activity and checks its merged Compose semantics rather
 * than pixels. The test finds the Compose root in the window's view tree and reads content
 * descriptions and text from every semantics node. It then drives the overflow tile by invoking
 * its click action directly, counting calls in a local variable that the callback captures.
 */
package com.syrino.android.ui.compose.components.imagegallery

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A gallery with more images than it may show ends in a "+count" tile over the last shown slot, and a tap on it asks for the rest. */
@RunWith(RobolectricTestRunner::class)
class MultiImageGalleryComponentTest {

    /**
     * Depth-first search of the view tree for the first view that is a RootForTest; returns null
     * when no Compose host is found, which the caller's !! turns into a NullPointerException.
     */
    private fun findRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun fiveImagesWithRoomForThreeShowTwoAndAPlusThreeTile() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Five items with ids 1 to 5; each description is "photo N.jpg", which the filter below
        // relies on.
        val images = (1..5L).map { MultiImageGalleryItemModel(it, "https://images.example.org/$it.jpg", 0.5f, "photo $it.jpg") }
        var moreTaps = 0
        activity.setContent {
            MultiImageGalleryComponent(
                model = MultiImageGalleryModel(images, maxVisibleImages = 3),
                style = MultiImageGalleryStyle.COMPACT,
                onMoreClick = { moreTaps++ }
            )
        }
        // Runs pending main-looper work so composition and layout finish before semantics are
        // read.
        ShadowLooper.idleMainLooper()

        // Merged semantics fold child descriptions and text into their clickable ancestors, so the
        // tile's text and its click action sit on one node.
        val nodes = findRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        val photos = nodes.flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.filter { it.startsWith("photo") }
        // With room for 3 and 5 images, the last slot holds the tile, so only 2 photos show, in
        // model order.
        assertEquals(listOf("photo 1.jpg", "photo 2.jpg"), photos)
        // The hidden count is 5 - 2 = 3, hence the text "+3".
        val more = nodes.firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "+3" } }
        assertNotNull("No +3 tile among ${nodes.map { it.config }}", more)
        // Calls the semantics click action directly instead of a touch; the callback runs
        // synchronously, so the count is checked at once.
        more!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, moreTaps)
    }
}
