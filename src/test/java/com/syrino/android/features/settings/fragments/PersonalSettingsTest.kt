package com.syrino.android.features.settings.fragments

import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The member's own settings, opened from About the network (the drawer's network name) by its Manage row, and the
 * screens its rows open (one a test class: the settings dialog outlives a start in one process): chat here; the shared log (SettingsSendLogTest), feedback
 * and info (SettingsInfoTest), appearance (AppearanceSettingsTest), account (SettingsAccountTest).
 */
@RunWith(RobolectricTestRunner::class)
class PersonalSettingsTest {

    companion object {
        /**
         * Opens the settings as a member does: the main tab tapped after closing the drawer shows it again, its
         * header's network name the network's About, and its Manage row the settings; answers the settings.
         */
        fun openSettings(activity: MainActivity): SettingsRootFragment {
            val window = activity.window.decorView
            PeopleSeed.showDrawer(activity)
            ComposeNodes.click(window, Network.current().name)
            val about = { PeopleSeed.find(activity, AboutNetworkFragment::class.java) { it.isResumed }?.view }
            // Manage is About's last card: the member swipes down to it.
            ViewTaps.swipeToAndClick(about, activity.getString(R.string.manage))
            AppLaunch.runUntil { PeopleSeed.find(activity, SettingsRootFragment::class.java) { it.isResumed } != null }
            return PeopleSeed.find(activity, SettingsRootFragment::class.java) { it.isResumed }!!
        }

        /** Opens the settings as [openSettings] does, then taps the row [row]; answers the screen it opens. */
        fun <T : Fragment> openRow(activity: MainActivity, row: String, screen: Class<T>): T {
            val settings = openSettings(activity)
            AppLaunch.runUntil { row in ViewTaps.texts(settings.view) }
            ViewTaps.click(settings.view, row)
            AppLaunch.runUntil { PeopleSeed.find(activity, screen) { it.isResumed } != null }
            return PeopleSeed.find(activity, screen) { it.isResumed }!!
        }

        /** Opens Settings > Account, then taps its row [row]. */
        fun openAccountRow(activity: MainActivity, row: String) {
            val account = openRow(activity, activity.getString(R.string.settings_account_title), SettingsAccountFragment::class.java)
            AppLaunch.runUntil { row in ViewTaps.texts(account.view) }
            ViewTaps.click(account.requireView(), row)
        }

        fun me(networkId: Long, email: String) =
            StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, email)).asJsonObject
    }

    @Test
    fun chatSettingsSaveTheMembersPrivateChat() {
        val hostEmail = "host@chat-settings.example.org"
        val email = "cid@chat-settings.example.org"
        val networkId = StandInServer.seedNetwork("Chat Settings Club", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"enabled_features":{"private_chat":true,"individual_private_chat_control":true}}""")
        PeopleSeed.addMember(networkId, email, "Cid", "Chat")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        val chat = openRow(activity, activity.getString(R.string.settings_chat_title), SettingsChatFragment::class.java)
        fun switch() = ViewTaps.all(chat.view).filterIsInstance<CompoundButton>().single()
        AppLaunch.runUntil { chat.view != null && switch().isChecked }
        fun privateChat() = me(networkId, email).getAsJsonObject("enabled_features")?.get("private_chat")?.asBoolean
        // Off, then on again: the switch shows what was saved each time.
        for (on in listOf(false, true)) {
            ViewTaps.click(chat.requireView(), activity.getString(R.string.settings_chat_private))
            AppLaunch.runUntil { privateChat() == on && switch().isChecked == on }
            assertEquals(on, privateChat())
            assertEquals(on, switch().isChecked)
        }
        assertTrue(chat.isResumed)
    }
}
