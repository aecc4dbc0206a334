package com.syrino.android.features.settings.fragments

import androidx.appcompat.app.AppCompatDelegate
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.me
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * Settings > Appearance: GIF autoplay switched off is saved on the member, who keeps their spaces; the dark theme is
 * kept across a start.
 */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsTest {

    @Test
    fun appearanceSavesGifAutoplayAndTheThemeIsKeptAcrossAStart() {
        val email = "ava@appearance.example.org"
        val hostEmail = "host@appearance.example.org"
        val networkId = StandInServer.seedNetwork("Appearance Club", hostEmail)
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, hostEmail),
            """{"name":"Tomato Bed"}""").asJsonObject.get("id").asLong
        PeopleSeed.addMember(networkId, email, "Ava", "Ash")
        StandInServer.call("POST", "spaces/$spaceId/membership", StandInServer.userToken(networkId, email))
        val activity = PeopleSeed.startSignedIn(networkId, email)

        val appearance = openRow(activity, activity.getString(R.string.settings_appearance_title), SettingsAppearanceFragment::class.java)
        AppLaunch.runUntil { appearance.view != null }
        ViewTaps.click(appearance.requireView(), activity.getString(R.string.settings_appearance_gif_autoplay))
        fun gifAutoplay() = me(networkId, email).getAsJsonObject("enabled_features_overrides")?.get("gif_autoplay")?.asBoolean
        AppLaunch.runUntil { gifAutoplay() == false }
        assertEquals(false, gifAutoplay())
        // The saved member (as the server answers it) still has their space: its notification switch is listed.
        AppLaunch.runUntil { User.current().changes.isEmpty() }
        FragmentNavigator.handleBackPressed()
        val notifications = activity.getString(R.string.notification_settings)
        fun root() = PeopleSeed.find(activity, SettingsRootFragment::class.java) { it.isResumed }?.view
        AppLaunch.runUntil { notifications in ViewTaps.texts(root()) }
        ViewTaps.click(root(), notifications)
        fun shown() = ViewTaps.texts(PeopleSeed.find(activity, SettingsNotificationsFragment::class.java) { it.isResumed }?.view)
        AppLaunch.runUntil { "Tomato Bed" in shown() }
        assertTrue(shown().toString(), "Tomato Bed" in shown() && User.current().isSolmeBexMember(spaceId))

        FragmentNavigator.handleBackPressed()
        AppLaunch.runUntil { root() != null }
        ViewTaps.click(root(), activity.getString(R.string.settings_appearance_title))
        AppLaunch.runUntil { PeopleSeed.find(activity, SettingsAppearanceFragment::class.java) { it.isResumed }?.view != null }
        ViewTaps.click(PeopleSeed.find(activity, SettingsAppearanceFragment::class.java) { it.isResumed }!!.view, activity.getString(R.string.appearance_dark))
        // A new process starts with no night mode set; the app applies the kept choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // The shown screen recreates for the change first, its frames unpaused (a recreated window is attached
        // to its view root in its first frame, which the host asks for at once).
        ShadowChoreographer.setPaused(false)
        AppLaunch.runUntil { activity.isDestroyed && MBApplication.mainActivity.window.decorView.isLaidOut }
        AppLaunch.start(keepPreferences = true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
