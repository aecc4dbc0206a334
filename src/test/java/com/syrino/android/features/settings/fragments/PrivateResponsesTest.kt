/*
 * Runs the private-responses screen end to end against StandInServer. The host creates two
 * long-text custom fields, one plain and one marked private. A new member then opens Settings >
 * private responses through PersonalSettingsTest.openRow, types an answer in the long-text editor,
 * returns it with Edit and saves it with Save. The test then reads the member's private fields
 * back from the server. It also checks that the screen closed onto the settings root and that
 * exactly one toast was shown.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Settings > private responses: the network's private questions only, an answer written and saved, and the screen closes saying so. */
@RunWith(RobolectricTestRunner::class)
class PrivateResponsesTest {

    /**
     * Substring match over every Compose node's text, so a node whose label only contains the text
     * still counts.
     */
    private fun shows(view: android.view.View?, text: String) = ComposeNodes.texts(view).any { text in it }

    @Test
    fun aPrivateAnswerIsWrittenAndSaved() {
        val hostEmail = "host@private-responses.example.org"
        val email = "pia@private-responses.example.org"
        val networkId = StandInServer.seedNetwork("Private Club", hostEmail)
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        // Created without a visibility, this is the question the private screen must leave out.
        StandInServer.call("POST", "networks/$networkId/custom_fields", hostToken, """{"title":"Where do you live?","response_type":"long_text"}""")
        // The private field's id is kept so its answer can be picked out of the member's saved
        // fields.
        val allergies = StandInServer.call("POST", "networks/$networkId/custom_fields", hostToken,
            """{"title":"Any allergies?","response_type":"long_text","visibility":"private"}""").asJsonObject.get("id").asLong
        PeopleSeed.addMember(networkId, email, "Pia", "Pine")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        val screen = PersonalSettingsTest.openRow(activity, activity.getString(R.string.settings_privacy), SettingsPrivateResponsesFragment::class.java)
        AppLaunch.runUntil { shows(screen.view, "Any allergies?") }
        assertFalse(shows(screen.view, "Where do you live?"))
        ComposeNodes.click(screen.view, "Any allergies?")
        // Assigned inside the runUntil condition, so each pass looks up the editor again and the
        // resumed one is kept once its view exists.
        var answer: LongTextCustomFieldFragment? = null
        AppLaunch.runUntil { answer = PeopleSeed.find(activity, LongTextCustomFieldFragment::class.java) { it.isResumed }; answer?.view != null }
        ComposeNodes.type(answer!!.view, "Long Text Custom Field Input", "Pollen")
        AppLaunch.runUntil { shows(answer!!.view, "Pollen") }
        // Edit only hands the typed text back to the list screen; nothing reaches the server until
        // Save below.
        ComposeNodes.click(answer!!.view, activity.getString(R.string.common_edit))
        AppLaunch.runUntil { shows(screen.view, "Pollen") }
        ComposeNodes.click(screen.view, activity.getString(R.string.action_save))

        val token = StandInServer.userToken(networkId, email)
        // Picks the item whose id is the private field's id; if no such item is listed, it answers
        // null, so the wait keeps going.
        fun saved() = StandInServer.call("GET", "members/${PeopleSeed.memberId(networkId, token)}/custom_fields?visibility=private", token)
            .asJsonObject.getAsJsonArray("items").map { it.asJsonObject }.firstOrNull { it.get("id").asLong == allergies }?.get("text_answer")?.asString
        // Both must hold: the answer is stored and the screen has closed, so the assertions below
        // don't race the save.
        AppLaunch.runUntil { saved() == "Pollen" && !screen.isResumed }
        assertEquals("Pollen", saved())
        // Saved: back on the settings, with a toast (its HTML text is set only once the toast's view is attached).
        assertFalse(screen.isResumed)
        assertTrue(PeopleSeed.find(activity, SettingsRootFragment::class.java) { it.isResumed } != null)
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
