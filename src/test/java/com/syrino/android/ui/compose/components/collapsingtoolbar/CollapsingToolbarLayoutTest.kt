/*
 * Has two parts. A Compose test hosts CollapsingToolbarLayout in a ComponentActivity, finds the
 * Compose root by walking the view tree, and reads its merged semantics for both texts and a click
 * action on the body. State tests drive CollapsingToolbarState directly with raw deltas. Height
 * stays between minHeight and maxHeight, and each call returns the part of the delta it used.
 * Progress is 0 at the collapsed height and 1 at the full one, and fractions of a pixel wait in
 * pendingOffset.
 */
package com.syrino.android.ui.compose.components.collapsingtoolbar

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextStyle
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.ui.compose.components.text.ExpandableTextComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * A screen laid out as a collapsing toolbar over a body shows both, and scrolling moves the
 * toolbar only between its collapsed and full heights.
 */
// A plain Application: the layout needs nothing of the app's own.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class CollapsingToolbarLayoutTest {

    /**
     * Depth-first search that returns the first RootForTest, trying children in order, or null
     * when there is none.
     */
    private fun findRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * A merged node can hold several Text values, so each node's list is flattened into one list
     * of strings.
     */
    private fun texts(root: RootForTest): List<String> =
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun showsToolbarAndBodyText() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CollapsingToolbarLayout(
                state = rememberCollapsingToolbarLayoutState(),
                toolbar = { Text("Member profile") },
                body = { ExpandableTextComponent("About me", MNTextStyle(TextStyle()), 2) },
            )
        }
        // Lets composition and layout run on the main looper before the semantics are read.
        ShadowLooper.idleMainLooper()

        val root = findRoot(activity.window.decorView)
        assertNotNull(root)
        val shown = texts(root!!)
        assertTrue(shown.toString(), "Member profile" in shown)
        assertTrue(shown.toString(), "About me" in shown)

        // The expandable body text takes taps (to show or cut its lines).
        val body = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "About me" } == true }
        assertNotNull(body.config.getOrNull(SemanticsActions.OnClick))
    }

    @Test
    fun scrollingStopsAtTheCollapsedAndFullHeights() {
        // Height 100 with bounds 50 and 200 leaves 50 pixels to collapse and 100 to open.
        val state = CollapsingToolbarState(initial = 100).apply {
            minHeight = 50
            maxHeight = 200
        }

        // Only 50 of the 80 pixels fit above the collapsed height.
        assertEquals(-50f, state.dispatchRawDelta(-80f), 0f)
        assertEquals(50, state.height)
        assertEquals(0f, state.progress, 0f)

        // Opening past the full height stops at it.
        assertEquals(150f, state.dispatchRawDelta(400f), 0f)
        // From 50, only 150 of the 400 pixels were used, bringing the height to maxHeight.
        assertEquals(200, state.height)
        assertEquals(1f, state.progress, 0f)
    }

    @Test
    fun fractionsOfAPixelCarryOverToTheNextScroll() {
        val state = CollapsingToolbarState(initial = 100).apply {
            minHeight = 0
            maxHeight = 200
        }

        // 0.4 does not reach a whole pixel, so the height stays 100 and the 0.4 is held.
        state.dispatchRawDelta(0.4f)
        assertEquals(100, state.height)
        // The held 0.4 plus 0.7 makes 1.1: one whole pixel takes the height to 101, and 0.1 stays
        // in pendingOffset.
        state.dispatchRawDelta(0.7f)
        assertEquals(101, state.height)
        assertEquals(0.1f, state.pendingOffset, 0.0001f)
    }
}
