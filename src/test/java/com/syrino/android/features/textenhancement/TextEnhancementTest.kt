/*
 * Drives the post composer end to end. A new member is started, the home feed opened, and a
 * PostFragment for the current network's draft shown. AppLaunch.runUntil pumps the app until that
 * fragment is resumed. Text is typed and selected, and the toolbar is polled until the enhancement
 * option appears. The rewrite is checked in both the edit field and the draft's content, then the
 * undo button must bring back the typed text.
 */
package com.syrino.android.features.textenhancement

import android.view.View
import com.syrino.android.AppLaunch
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The post composer's "make it better" menu: the chosen enhancement rewrites the draft, and undo brings it back. */
@RunWith(RobolectricTestRunner::class)
class TextEnhancementTest {

    @Test
    fun aChosenEnhancementRewritesTheDraftAndUndoRestoresIt() {
        val (_, activity) = PeopleSeed.startNewMember("Enhance Club", "host@enhance.example.org", "ada@enhance.example.org", "Ada", "Reed")
        FeedSeed.openHomeFeed(activity)
        PostFragment.create(DraftMiveRo.createForSpace(Network.current())).show()
        var composer: PostFragment? = null
        AppLaunch.runUntil { composer = PeopleSeed.find(activity, PostFragment::class.java) { it.isResumed }; composer != null }

        val edit = composer!!.composerComponent.binding.contentEditText
        ViewTaps.type(edit, "tomatoes are in. the beans come next.")
        // Selecting the text opens the menu of enhancement types.
        edit.selectAll()
        val toolbar = composer!!.composerToolbarComponent.getBinding()
        AppLaunch.runUntil { "Capitalize sentences" in ViewTaps.texts(toolbar.root) }
        ViewTaps.click(toolbar.root, "Capitalize sentences")
        // The rewrite arrives later than the click, so the field is polled first; the draft's
        // content is checked only afterwards.
        AppLaunch.runUntil { edit.text.toString() == "Tomatoes are in. The beans come next." }
        assertEquals("Tomatoes are in. The beans come next.", composer!!.draft.content)

        AppLaunch.runUntil { toolbar.makeItBetterUndoButton.visibility == View.VISIBLE }
        ViewTaps.tap(toolbar.makeItBetterUndoButton)
        // No wait comes before this check, so the typed text must already be back once
        // ViewTaps.tap returns.
        assertEquals("tomatoes are in. the beans come next.", edit.text.toString())
    }
}
