/*
 * Edits the signed-in host's own profile through ProfileEditSteps and checks the result on the
 * server and in the profile tab. The first test sets a new avatar through the camera screen, types
 * a first name and an introduction, saves, then reads the member back from networks/{id}/me. The
 * second types a name, presses back and picks save in the dialog that back shows. Both wait on
 * User.current() to reflect the typed change before the save or back step, so that step has the
 * edit to act on.
 */
package com.syrino.android.features.profile.screens

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One's own profile edited from the profile tab: what is typed is saved and shown, the introduction too. */
@RunWith(RobolectricTestRunner::class)
class OwnProfileEditTest {

    @Test
    fun theEditIsSavedAndTheProfileTabShowsIt() {
        val email = "host@people-edit.example.org"
        val networkId = StandInServer.seedNetwork("People Edit Club", email)
        val activity = PeopleSeed.startSignedIn(networkId, email)

        val profile = ProfileEditSteps.profileTab(activity, "Host Lee")
        val editor = ProfileEditSteps.openEditor(activity, profile, "Host Lee")

        // A new avatar: the avatar's edit opens the camera, and its picture is saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // This Edit is the avatar's; the camera opens on it only once the CAMERA permission has
        // been granted above.
        ComposeNodes.click(editor.view, "Edit")
        var camera: CameraFragment? = null
        AppLaunch.runUntil { camera = PeopleSeed.find(activity, CameraFragment::class.java); camera?.view != null }
        // A 16 by 16 bitmap filled red is handed to the camera as its captured picture, so no
        // capture is made.
        camera!!.showCapturedBitmap(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        AppLaunch.runUntil { AppLaunch.findText(camera!!.view, "Save")?.isShown == true }
        ViewTaps.click(camera!!.view, "Save")
        // The avatar counts as saved once User.current() has a URL, and the editor's form showing
        // again means the next steps type into it.
        AppLaunch.runUntil { User.current().avatarUrl.isNotEmpty() && "First name" in ComposeNodes.texts(editor.view) }

        ComposeNodes.type(editor.view, "First Name", "Rowan")
        ComposeNodes.type(editor.view, "About Me", "I grow tomatoes on the balcony.")
        // The save waits until the introduction has reached User.current(), so it is part of what
        // gets saved.
        AppLaunch.runUntil { User.current().introductionText.isNotEmpty() }
        ComposeNodes.click(editor.view, "Save")
        // Rowan with the seeded last name Lee: the tab shows the full name once the save has gone
        // through.
        AppLaunch.runUntil { "Rowan Lee" in ComposeNodes.texts(profile.view) }

        val me = StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, email)).asJsonObject
        assertEquals("Rowan", me.get("first_name").asString)
        // Only the URL's shape is checked, ending in /assets/ and digits, since the asset id is
        // the server's.
        assertTrue(me.get("avatar_url").asString, me.get("avatar_url").asString.matches(Regex(".*/assets/\\d+")))
        assertEquals("I grow tomatoes on the balcony.", me.getAsJsonObject("introduction").get("text").asString)
        assertTrue(ComposeNodes.texts(profile.view).toString(), "Rowan Lee" in ComposeNodes.texts(profile.view))
        // The tab shows the introduction too.
        AppLaunch.runUntil { "I grow tomatoes on the balcony." in ComposeNodes.texts(profile.view) }
        assertTrue(ComposeNodes.texts(profile.view).toString(), "I grow tomatoes on the balcony." in ComposeNodes.texts(profile.view))
    }

    @Test
    fun saveInTheDialogThatBackShowsSavesTheEditAndLeaves() {
        val email = "host@people-edit-back.example.org"
        val networkId = StandInServer.seedNetwork("People Edit Back Club", email)
        val activity = PeopleSeed.startSignedIn(networkId, email)
        val editor = ProfileEditSteps.openEditor(activity, ProfileEditSteps.profileTab(activity, "Host Lee"), "Host Lee")

        ComposeNodes.type(editor.view, "First Name", "Rowan")
        // Back is pressed only once the user is dirty, so there is an unsaved edit for the dialog
        // to offer.
        AppLaunch.runUntil { User.current().isDirty() }
        AppLaunch.pressBack(activity)
        // The tap is tried on each round until the dialog exists and shows the same save string
        // resource the app uses.
        AppLaunch.runUntil { ViewTaps.tapText(PeopleSeed.find(activity, LegacySmallDialog::class.java)?.view, activity.getString(R.string.action_save)) }
        // The editor no longer being added shows that the dialog's save also left the editor.
        AppLaunch.runUntil { !editor.isAdded }

        val me = StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, email)).asJsonObject
        assertEquals("Rowan", me.get("first_name").asString)
        assertTrue(!editor.isAdded)
    }
}
