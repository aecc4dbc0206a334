/*
 * Seeds a member whose introduction is already set through a PATCH of their me record, then opens
 * the home feed as that member and waits for the profile prompt card to bind. The test checks that
 * the card asks for a bio rather than an introduction, opens the bio screen from the card, types
 * and saves. It then confirms short_bio on the server. Last, it waits for the same card object,
 * held from before, to show a completed state with no refresh of the feed.
 */
package com.syrino.android.features.feed.cards.prompt

import android.widget.EditText
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.me
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member who introduced themselves but has no mini bio finds the bio prompt in the home feed (not the introduction's) and writes one; the card then shows it complete. */
@RunWith(RobolectricTestRunner::class)
class MiniBioPromptTest {

    @Test
    fun theBioPromptSavesTheMiniBio() {
        val networkId = StandInServer.seedNetwork("Bio Prompt Club", "host@bio-prompt.example.org")
        val member = "bo@bio-prompt.example.org"
        PeopleSeed.addMember(networkId, member, "Bo", "Bio")
        val token = StandInServer.userToken(networkId, member)
        // The introduction is set before the app starts, so it is already on the server when the
        // feed first loads.
        StandInServer.call("PATCH", "networks/$networkId/me", token, """{"introduction":"I grow vegetables"}""")
        val activity = PeopleSeed.startSignedIn(networkId, member)
        val feed = FeedSeed.openHomeFeed(activity)
        var prompt: ProfilePromptSetContainerComponent? = null
        // prompt is assigned inside the wait, so the first bound
        // ProfilePromptSetContainerComponent found is the one used for every later check.
        FeedSeed.runUntil { prompt = FeedSeed.boundComponents(feed).filterIsInstance<ProfilePromptSetContainerComponent>().firstOrNull(); prompt != null }

        // Introduced already, the member isn't asked to introduce themselves.
        assertTrue(ViewTaps.texts(prompt!!.rootView).toString(), ViewTaps.texts(prompt!!.rootView).none { "ntroduc" in it })
        ViewTaps.click(prompt!!.rootView, "Write your bio")
        var bio: AddMiniBioFragment? = null
        FeedSeed.runUntil { bio = FeedSeed.find(activity, AddMiniBioFragment::class.java); bio?.isResumed == true }
        // Types into the first EditText found in the bio screen's view tree.
        ViewTaps.type(ViewTaps.all(bio!!.view).filterIsInstance<EditText>().first(), "Grows tomatoes")
        ViewTaps.click(bio!!.requireView(), "Save")
        FeedSeed.runUntil { me(networkId, member).get("short_bio")?.asString == "Grows tomatoes" }

        assertEquals("Grows tomatoes", me(networkId, member).get("short_bio")?.asString)
        // The card turns complete without a pull of the feed.
        fun complete() = FeedSeed.find(activity, AddMiniBioFragment::class.java) == null && ViewTaps.texts(prompt!!.rootView).any { it.endsWith("complete") }
        // This wait is given a bound of 30_000, unlike the other waits in the test.
        FeedSeed.runUntil(30_000) { complete() }
        assertTrue(ViewTaps.texts(prompt!!.rootView).toString(), complete() && ViewTaps.texts(prompt!!.rootView).none { "Write your bio" in it })
    }
}
