package com.syrino.android.features.ai.screens

import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat completion screen, opened from the settings' row: the answer to the typed input, and the stated error for an empty one. */
@RunWith(RobolectricTestRunner::class)
class AiChatCompletionTest {

    @Test
    fun theAnswerToTheTypedInputShowsUnderTheButton() {
        val (_, activity) = PeopleSeed.startNewMember("Completion Club", "host@completion.example.org", "ada@completion.example.org", "Ada", "Reed")

        NavigateToPersonalSettings().sendNavigationCommand()
        AppLaunch.runUntil { "Chat completion" in ViewTaps.texts(PeopleSeed.find(activity, SettingsRootFragment::class.java) { it.isResumed }?.view) }
        ViewTaps.click(PeopleSeed.find(activity, SettingsRootFragment::class.java)!!.view, "Chat completion")
        var screen: AiChatCompletionFragment? = null
        AppLaunch.runUntil { screen = PeopleSeed.find(activity, AiChatCompletionFragment::class.java) { it.isResumed }; screen != null }

        val (system, input, tokens) = ViewTaps.all(screen!!.view).filterIsInstance<EditText>()
        system.setText("Answer in few words")
        input.setText("Tomatoes need full sun and steady water")
        tokens.setText("3")
        ViewTaps.click(screen!!.view, "Send")
        AppLaunch.runUntil { "Tomatoes need full" in ViewTaps.texts(screen!!.view) }

        input.setText("")
        ViewTaps.click(screen!!.view, "Send")
        AppLaunch.runUntil { "The user input can't be blank" in ViewTaps.texts(screen!!.view) }
    }
}
