package com.syrino.android.features.ai.screens

import android.view.Gravity
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.ViewTaps
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat completion screen, opened as a member opens it (the drawer's network name, About's Manage, then the
 * settings' row): the answer to the typed input, the stated error for an empty one, and back to the settings.
 */
@RunWith(RobolectricTestRunner::class)
class AiChatCompletionTest {

    @Test
    fun theAnswerToTheTypedInputShowsUnderTheButton() {
        val (_, activity) = PeopleSeed.startNewMember("Completion Club", "host@completion.example.org", "ada@completion.example.org", "Ada", "Reed")

        // The drawer, swiped open: its header's network name opens About, whose Manage row opens the settings.
        val drawer = activity.findViewById<DrawerLayout>(R.id.main_drawer_layout)!!
        drawer.openDrawer(Gravity.START)
        AppLaunch.runUntil { ComposeNodes.texts(drawer).any { "Completion Club" in it } }
        ComposeNodes.click(drawer, "Completion Club")
        // Manage is the About page's last card: the member swipes down to it while the cards above it load and grow.
        val about = { PeopleSeed.find(activity, AboutNetworkFragment::class.java) { it.isResumed }?.view }
        ViewTaps.swipeToAndClick(about, "Manage")
        val settings = { PeopleSeed.find(activity, SettingsRootFragment::class.java) { it.isResumed } }
        AppLaunch.runUntil { ViewTaps.tapText(settings()?.view, "Chat completion") }
        val screen = { PeopleSeed.find(activity, AiChatCompletionFragment::class.java) { it.isResumed } }
        AppLaunch.runUntil { screen() != null }

        // The answer is the input's first words, as many as the tokens asked.
        val (system, input, tokens) = ViewTaps.all(screen()!!.view).filterIsInstance<EditText>()
        ViewTaps.type(system, "Answer in few words")
        ViewTaps.type(input, "Tomatoes need full sun and steady water")
        ViewTaps.type(tokens, "3")
        ViewTaps.click(screen()!!.view, "Send")
        AppLaunch.runUntil { "Tomatoes need full" in ViewTaps.texts(screen()!!.view) }
        assertTrue(ViewTaps.texts(screen()!!.view).toString(), "Tomatoes need full" in ViewTaps.texts(screen()!!.view))

        // An empty input gets the stated error in its place.
        ViewTaps.type(input, "")
        // The button drops a tap within half a second of the last (no double send): the member taps until the screen answers.
        AppLaunch.runUntil { "The user input can't be blank" in ViewTaps.texts(screen()!!.view) || !ViewTaps.tapText(screen()!!.view, "Send") }
        assertTrue(ViewTaps.texts(screen()!!.view).toString(), "The user input can't be blank" in ViewTaps.texts(screen()!!.view))
        assertTrue("Tomatoes need full" !in ViewTaps.texts(screen()!!.view))

        // A back press closes the screen alone: the settings are on top again.
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { screen() == null && settings() != null }
        assertEquals(null, screen())
        assertTrue(settings() != null)
    }
}
