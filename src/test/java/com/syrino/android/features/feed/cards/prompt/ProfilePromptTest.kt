package com.syrino.android.features.feed.cards.prompt

import android.view.View
import android.widget.TextView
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
 * screen, and once the introduction is saved the feed no longer asks for it.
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

        assertEquals("introduction", intro!!.prompt?.item)
        assertTrue(intro!!.saveOnServer)
        ViewTaps.type(intro!!.requireView().findViewById<TextView>(R.id.intro_input)!!, "I keep bees")
        ViewTaps.click(intro!!.requireView().findViewById<View>(R.id.save_button)!!)
        FeedSeed.runUntil { FeedSeed.find(activity, AddIntroFragment::class.java) == null && ViewTaps.texts(prompt!!.rootView).none { "Introduce yourself" in it } }
        assertTrue(ViewTaps.texts(prompt!!.rootView).toString(), ViewTaps.texts(prompt!!.rootView).none { "Introduce yourself" in it })
        assertEquals("I keep bees", me(networkId, "new@prompt.example.org").getAsJsonObject("introduction").get("text").asString)
    }
}
