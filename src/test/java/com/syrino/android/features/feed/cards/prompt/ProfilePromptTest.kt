/*
 * Seeds a new member, opens the home feed and waits for the profile prompt card to bind. The test
 * taps Introduce yourself and checks that the introduction screen opened for the introduction item
 * with saving on the server turned on. It then types and saves, and waits for the screen to close
 * and for the same card to drop its Introduce yourself text. The saved text is checked on the
 * server, and last the answered card's View prompt must reach a contrast ratio of 3.0 against the
 * opaque colour behind it.
 */
package com.syrino.android.features.feed.cards.prompt

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.ViewTaps
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.me
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member who hasn't introduced themselves finds the introduction prompt in the home feed; it opens the introduction
 * screen, and once the introduction is saved the feed no longer asks for it: its answered card offers View prompt.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilePromptTest {

    @Test
    fun theIntroductionPromptOpensTheIntroductionScreen() {
        val (networkId, activity) = PeopleSeed.startNewMember("Prompt Club", "host@prompt.example.org", "new@prompt.example.org", "Nia", "New")
        val feed = FeedSeed.openHomeFeed(activity)
        var prompt: ProfilePromptSetContainerComponent? = null
        FeedSeed.runUntil { prompt = FeedSeed.boundComponents(feed).filterIsInstance<ProfilePromptSetContainerComponent>().firstOrNull(); prompt != null }

        ViewTaps.click(prompt!!.rootView, "Introduce yourself")
        var intro: AddIntroFragment? = null
        FeedSeed.runUntil { intro = FeedSeed.find(activity, AddIntroFragment::class.java); intro?.isResumed == true }

        // The screen must be opened for the introduction item and set to save on the server; the
        // me check below depends on that save.
        assertEquals("introduction", intro!!.prompt?.item)
        assertTrue(intro!!.saveOnServer)
        ViewTaps.type(intro!!.requireView().findViewById<TextView>(R.id.intro_input)!!, "I keep bees")
        ViewTaps.click(intro!!.requireView().findViewById<View>(R.id.save_button)!!)
        // Waits both for the intro screen to close and for the card to drop its Introduce yourself
        // text, so the card has updated in place.
        FeedSeed.runUntil { FeedSeed.find(activity, AddIntroFragment::class.java) == null && ViewTaps.texts(prompt!!.rootView).none { "Introduce yourself" in it } }
        assertTrue(ViewTaps.texts(prompt!!.rootView).toString(), ViewTaps.texts(prompt!!.rootView).none { "Introduce yourself" in it })
        // The introduction is stored as an object with a text field, read here from the member's
        // me record.
        assertEquals("I keep bees", me(networkId, "new@prompt.example.org").getAsJsonObject("introduction").get("text").asString)

        // The answered card's View prompt stands out from the colour behind it.
        fun behind(v: View): Int = generateSequence(v) { it.parent as? View }.firstNotNullOfOrNull {
            ((it.background as? ColorDrawable)?.color ?: (it.background as? GradientDrawable)?.color?.defaultColor)?.takeIf { c -> Color.alpha(c) == 255 } } ?: Color.WHITE
        // View prompt is matched case-insensitively against the string resource, and only where
        // ViewTaps.seen accepts the view.
        fun viewPrompt() = ViewTaps.all(prompt!!.rootView).filterIsInstance<TextView>()
            .firstOrNull { it.text.toString().equals(activity.getString(R.string.btn_view_prompt), ignoreCase = true) && ViewTaps.seen(it) }
        // The text colour is made opaque by setting its alpha byte to 0xFF; for example 0x00336699
        // is compared as 0xFF336699. behind walks up from the view itself and takes the first
        // fully opaque ColorDrawable or GradientDrawable colour, and falls back to white when
        // there is none.
        fun readable() = viewPrompt()?.let { ColorUtils.calculateContrast(it.currentTextColor or (0xFF shl 24), behind(it)) >= 3.0 } == true
        FeedSeed.runUntil { readable() }
        // On failure the message gives both colours in hex.
        assertTrue("View prompt: ${viewPrompt()?.currentTextColor?.let(Integer::toHexString)} on ${viewPrompt()?.let(::behind)?.let(Integer::toHexString)}", readable())
    }
}
