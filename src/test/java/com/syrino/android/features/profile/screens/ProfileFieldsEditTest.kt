/*
 * Fills the editor's location and two custom fields, then checks all three on the server and on
 * the profile tab. The host makes the custom fields and the choice field's segments through server
 * calls before sign-in, after posting an event located in Lisbon. The editor has several Edit
 * buttons, picked by index in the order avatar, location, long answer, choice. Each picker is its
 * own fragment that returns to the editor, and each step waits for its value to show in the editor
 * before the next one starts.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile editor's location and custom fields: a place picked, a long answer written and a choice picked are saved, and the profile tab shows them. */
@RunWith(RobolectricTestRunner::class)
class ProfileFieldsEditTest {

    @Test
    fun thePickedPlaceAndTheAnswersAreSaved() {
        val email = "host@fields.example.org"
        val networkId = StandInServer.seedNetwork("Fields Club", email)
        val token = StandInServer.userToken(networkId, email)
        ContentSeeds.post(token, networkId, """{"post_type":"event","title":"Pruning day","location":"Lisbon"}""")
        // The network's profile questions, as its host adds them on the web.
        fun add(path: String, json: String) = StandInServer.call("POST", path, token, json).asJsonObject.get("id").asLong
        val grown = add("networks/$networkId/custom_fields", """{"title":"What do you grow?","response_type":"long_text"}""")
        val season = add("networks/$networkId/custom_fields", """{"title":"Favourite season","response_type":"dropdown_single_select"}""")
        add("custom_fields/$season/segments", """{"title":"Spring"}""")
        val autumn = add("custom_fields/$season/segments", """{"title":"Autumn"}""")
        val activity = PeopleSeed.startSignedIn(networkId, email)
        val editor = ProfileEditSteps.openEditor(activity, ProfileEditSteps.profileTab(activity, "Host Lee"), "Host Lee")
        // The last custom field's title showing means the whole form is there, so the Edit indices
        // below point at the right buttons.
        AppLaunch.runUntil { "Favourite season" in ComposeNodes.texts(editor.view) }

        // The location's edit (after the avatar's): the picker, a search and the place tapped.
        ComposeNodes.click(editor.view, "Edit", 1)
        var places: LocationDrilldownFragment? = null
        AppLaunch.runUntil { places = PeopleSeed.find(activity, LocationDrilldownFragment::class.java); places?.view != null }
        // The search text is set straight on the picker's text field state rather than typed;
        // "lis" is the start of Lisbon.
        places!!.viewModel.drilldownModel.searchModel.textFieldState.setTextAndPlaceCursorAtEnd("lis")
        AppLaunch.runUntil { "Lisbon" in ComposeNodes.texts(places!!.view) }
        ComposeNodes.click(places!!.view, "Lisbon")
        // Done takes the picked place back to the editor.
        ComposeNodes.click(places!!.view, "Done")
        AppLaunch.runUntil { "Lisbon" in ComposeNodes.texts(editor.view) }

        // The long answer's edit: its own screen, typed into, and back.
        ComposeNodes.click(editor.view, "Edit", 2)
        var answer: LongTextCustomFieldFragment? = null
        AppLaunch.runUntil { answer = PeopleSeed.find(activity, LongTextCustomFieldFragment::class.java); answer?.view != null }
        ComposeNodes.type(answer!!.view, "Long Text Custom Field Input", "Figs and lemons")
        AppLaunch.runUntil { "Figs and lemons" in ComposeNodes.texts(answer!!.view) }
        // On the long answer's screen, this Edit tap brings the answer back to the editor.
        ComposeNodes.click(answer!!.view, "Edit")
        AppLaunch.runUntil { "Figs and lemons" in ComposeNodes.texts(editor.view) }

        // The choice's edit: the field's choices, one tapped.
        ComposeNodes.click(editor.view, "Edit", 3)
        var choices: CustomFieldsDrilldownFragment? = null
        AppLaunch.runUntil { choices = PeopleSeed.find(activity, CustomFieldsDrilldownFragment::class.java); "Autumn" in ComposeNodes.texts(choices?.view) }
        ComposeNodes.click(choices!!.view, "Autumn")
        ComposeNodes.click(choices!!.view, "Done")
        AppLaunch.runUntil { "Autumn" in ComposeNodes.texts(editor.view) }

        // The profile tab is found before Save, while the editor covers it, so the same fragment
        // can be read after the save.
        val profile = PeopleSeed.find(activity, YourProfileFragment::class.java)!!
        ComposeNodes.click(editor.view, "Save")
        val me = PeopleSeed.memberId(networkId, token)
        // Waits for the saved location, then reads the member's custom fields once.
        AppLaunch.runUntil { StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject.get("location")?.asString == "Lisbon" }
        val fields = StandInServer.call("GET", "members/$me/custom_fields", token).asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        assertEquals("Lisbon", StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject.get("location").asString)
        // The long answer is found by the id add returned for its field and must hold the typed
        // text.
        assertEquals("Figs and lemons", fields.first { it.get("id").asLong == grown }.get("text_answer").asString)
        // The choice is stored as a list of segment ids; it must hold Autumn's id alone, not
        // Spring's.
        assertEquals(listOf(autumn), fields.first { it.get("id").asLong == season }.getAsJsonObject("segments").getAsJsonArray("items").map { it.asJsonObject.get("id").asLong })
        // Back on the profile tab, the saved answers show.
        AppLaunch.runUntil { ComposeNodes.texts(profile.view).containsAll(listOf("Figs and lemons", "Autumn")) }
        assertTrue(ComposeNodes.texts(profile.view).toString(), ComposeNodes.texts(profile.view).containsAll(listOf("Figs and lemons", "Autumn")))
    }
}
