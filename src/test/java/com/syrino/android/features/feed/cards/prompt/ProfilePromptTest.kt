package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.ViewTaps
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.AddIntroFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member who hasn't introduced themselves finds the introduction prompt in the home feed; it opens the introduction screen. */
@RunWith(RobolectricTestRunner::class)
class ProfilePromptTest {

    @Test
    fun theIntroductionPromptOpensTheIntroductionScreen() {
        val (_, activity) = PeopleSeed.startNewMember("Prompt Club", "host@prompt.example.org", "new@prompt.example.org", "Nia", "New")
        val feed = FeedSeed.openHomeFeed(activity)
        var prompt: ProfilePromptSetContainerComponent? = null
        FeedSeed.runUntil { prompt = FeedSeed.boundComponents(feed).filterIsInstance<ProfilePromptSetContainerComponent>().firstOrNull(); prompt != null }

        ViewTaps.click(prompt!!.rootView, "Introduce yourself")
        var intro: AddIntroFragment? = null
        FeedSeed.runUntil { intro = FeedSeed.find(activity, AddIntroFragment::class.java); intro?.isResumed == true }

        assertEquals("introduction", intro!!.prompt?.item)
        assertTrue(intro!!.saveOnServer)
    }
}
