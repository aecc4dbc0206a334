package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notification settings: a delivery method switched on is saved and read back. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @Test
    fun emailDeliverySwitchedOnIsSavedAndReadBack() {
        val networkId = StandInServer.seedNetwork("People Settings Club", "host@people-settings.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@people-settings.example.org")
        assertFalse(User.current().getNotificationDeliverySetting("email"))

        SettingsNotificationsFragment.create().show()
        val emailTitle = activity.getString(R.string.st_settings_notifications_methods_row_1_primary_text)
        var row: View? = null
        AppLaunch.runUntil {
            val screen = PeopleSeed.find(activity, SettingsNotificationsFragment::class.java) { it.isResumed }
            row = screen?.view?.let { findText(it, emailTitle) }
            row != null
        }
        // The tap lands on the card that holds the title.
        var card = row!!
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()

        val token = StandInServer.userToken(networkId, "host@people-settings.example.org")
        fun storedEmail() = StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject
            .getAsJsonObject("notification_delivery")?.get("email")?.asBoolean
        AppLaunch.runUntil { storedEmail() == true }

        assertEquals(true, storedEmail())
        var refreshed = false
        User.current().refresh(null, true, { refreshed = true }, { })
        AppLaunch.runUntil { refreshed }
        assertTrue(User.current().getNotificationDeliverySetting("email"))
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
