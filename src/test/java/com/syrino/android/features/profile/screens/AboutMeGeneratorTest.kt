package com.syrino.android.features.profile.screens

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.models.UserState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The about-me generator of the profile editor: the network's questions are answered, the text
 * written from the answers is shown in the about-me field and saved. A question left empty keeps
 * the generate button off.
 */
@RunWith(RobolectricTestRunner::class)
class AboutMeGeneratorTest {

    @Test
    fun theTextWrittenFromTheAnswersIsShownAndSaved() {
        val email = "host@about.example.org"
        val networkId = StandInServer.seedNetwork("About Club", email)
        val token = StandInServer.userToken(networkId, email)
        // The generator's questions, as the network's host sets them on the web.
        StandInServer.call("POST", "networks/$networkId/about_me/questions", token, """{"question":"What do you grow?"}""")
        StandInServer.call("POST", "networks/$networkId/about_me/questions", token, """{"question":"Where do you garden?"}""")
        val activity = PeopleSeed.startSignedIn(networkId, email)
        val editor = ProfileEditSteps.openEditor(activity, ProfileEditSteps.profileTab(activity, "Host Lee"), "Host Lee")

        ComposeNodes.click(editor.view, "About me")
        var generator: AboutMeSuggestionFragment? = null
        AppLaunch.runUntil { generator = PeopleSeed.find(activity, AboutMeSuggestionFragment::class.java); inputs(generator?.view).size == 2 }
        val (grow, where) = inputs(generator!!.view)
        ViewTaps.type(grow, "tomatoes and figs")
        AppLaunch.runUntil { generator!!.editComponents.first().model.inputText.toString() == "tomatoes and figs" }
        // One question still unanswered: nothing can be generated yet.
        assertFalse(generator!!.buttonComponent.model.isEnabled())
        ViewTaps.type(where, "on my balcony")
        AppLaunch.runUntil { generator!!.buttonComponent.model.isEnabled() }
        check(ViewTaps.tapText(generator!!.view, "Generate"))
        // The about-me field shows the text written from the answers.
        val written = "Tomatoes and figs. On my balcony."
        fun aboutMe() = (editor.viewModel.userState as UserState.Success).textFieldValues.aboutMeTextFieldValue.text.toString()
        AppLaunch.runUntil { aboutMe() == written }
        assertEquals(written, aboutMe())

        ComposeNodes.click(editor.view, "Save")
        fun saved() = StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject.getAsJsonObject("introduction")?.get("text")?.asString
        AppLaunch.runUntil { saved() != null }
        assertEquals(written, saved())
    }

    /** The text inputs under [view], top to bottom. */
    private fun inputs(view: View?): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { inputs(view.getChildAt(it)) }
        else -> emptyList()
    }
}
