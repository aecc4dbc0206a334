package com.syrino.android.features.onboarding.external.screens.user.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.signUpToProfilePhoto
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The step after signing up: the new member picks a profile photo, and it becomes their avatar. */
@RunWith(RobolectricTestRunner::class)
class ExternalProfilePhotoTest {

    @Test
    fun thePickedPhotoBecomesTheNewMembersAvatar() {
        val activity = launchOnboarding("""{"joinable":true}""")
        val photo = signUpToProfilePhoto(activity, "Pia", "pia@onboard-photo.example.org").viewModel
        // Under the member's email, the row that opens their account's management.
        AppLaunch.runUntil { AppLaunch.findText(activity.window.decorView, "Manage your account") != null }
        assertNotNull(AppLaunch.findText(activity.window.decorView, "Manage your account"))

        // The photo picker hands back a picture the member keeps on the device.
        val picture = File(activity.cacheDir, "pia.png")
        picture.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        photo.addDeleteProfilePhotoButtonModel.signalClick()
        AppLaunch.runUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        val networkId = if (Network.current().isValid) Network.current().id else Network.intermediate(true).id
        val token = StandInServer.call("POST", "networks/$networkId/user_tokens", null,
            """{"email":"pia@onboard-photo.example.org","password":"Long-enough-9"}""").asJsonObject.get("token").asString
        fun avatar() = StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject.get("avatar_url")?.asString.orEmpty()
        AppLaunch.runUntil { avatar().matches(Regex(".*/assets/\\d+")) }
        assertTrue(avatar(), avatar().matches(Regex(".*/assets/\\d+")))
        // The saved user that the app keeps no longer counts as having the default avatar.
        AppLaunch.runUntil { !User.current().isDirty() && !User.current().isDefaultAvatar }
        assertFalse(User.current().isDefaultAvatar)
    }
}
