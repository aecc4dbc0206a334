/*
 * Adds a personal link from the profile editor and checks it on the server. The link screen is a
 * view-based fragment reached from the editor: its input is found by id once Add item creates it,
 * and Apply returns to the editor, which then shows the address's host. Saving writes the link,
 * which is read back from the member's personal_links.
 */
package com.syrino.android.features.profile.screens

import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A personal link added in the profile editor: the typed address is resolved, saved with the profile and read back. */
@RunWith(RobolectricTestRunner::class)
class PersonalLinksEditTest {

    @Test
    fun anAddedLinkIsSavedWithTheProfile() {
        val email = "host@links.example.org"
        val networkId = StandInServer.seedNetwork("Links Club", email)
        val activity = PeopleSeed.startSignedIn(networkId, email)
        val editor = ProfileEditSteps.openEditor(activity, ProfileEditSteps.profileTab(activity, "Host Lee"), "Host Lee")

        ComposeNodes.click(editor.view, "Add a link")
        var links: PersonalLinksEditFragment? = null
        AppLaunch.runUntil { links = PeopleSeed.find(activity, PersonalLinksEditFragment::class.java); links?.view != null }
        ViewTaps.click(links!!.view, "Add item")
        // The input exists only after Add item, so the wait is on finding it by id.
        AppLaunch.runUntil { links!!.view?.findViewById<EditText>(R.id.link_input) != null }
        ViewTaps.type(links!!.requireView().findViewById<EditText>(R.id.link_input)!!, "https://seeds.example.org/rowan")
        ViewTaps.click(links!!.view, "Apply")
        // The editor shows the host part of the typed address.
        AppLaunch.runUntil { "seeds.example.org" in ComposeNodes.texts(editor.view) }

        ComposeNodes.click(editor.view, "Save")
        val token = StandInServer.userToken(networkId, email)
        val me = PeopleSeed.memberId(networkId, token)
        fun saved() = StandInServer.call("GET", "members/$me/personal_links", token).asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("url").asString }
        // Save has no wait of its own, so the read is repeated until the server returns a link.
        AppLaunch.runUntil { saved().isNotEmpty() }
        assertEquals(listOf("https://seeds.example.org/rowan"), saved())
    }
}
