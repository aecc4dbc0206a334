/*
 * Drives the notification settings screen and checks its choices on the server: a delivery method
 * switched on is read back both from the server and from the local user after a refresh, and the
 * See all list of spaces pages through all six seeded spaces before one of them is switched off.
 * The screen is opened straight through SettingsNotificationsFragment.create().show(), and every
 * step waits with runUntil until the shown views or the server's answer show the expected state.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The notification settings: a delivery method switched on is saved and read back; the full list of
 * spaces (See all) shows every space, and a space switched off there is saved.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @Test
    fun emailDeliverySwitchedOnIsSavedAndReadBack() {
        val networkId = StandInServer.seedNetwork("People Settings Club", "host@people-settings.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@people-settings.example.org")
        // Email delivery starts off, so the true read later can only come from the tap.
        assertFalse(User.current().getNotificationDeliverySetting("email"))

        // Opens the screen directly rather than through the settings list.
        SettingsNotificationsFragment.create().show()
        val emailTitle = activity.getString(R.string.st_settings_notifications_methods_row_1_primary_text)
        var row: View? = null
        AppLaunch.runUntil {
            val screen = PeopleSeed.find(activity, SettingsNotificationsFragment::class.java) { it.isResumed }
            // The row is searched afresh on each pass, because the screen may resume before its
            // rows are bound.
            row = screen?.view?.let { findText(it, emailTitle) }
            row != null
        }
        // The tap lands on the card that holds the title.
        var card = row!!
        // Climbs from the title to the first ancestor that has a click listener, which is the card
        // that takes the tap.
        while (!card.hasOnClickListeners()) card = card.parent as View
        ViewTaps.tap(card)

        val token = StandInServer.userToken(networkId, "host@people-settings.example.org")
        // Gives null while the server's answer has no notification_delivery object or no email
        // entry, so the wait keeps going until it is stored.
        fun storedEmail() = StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject
            .getAsJsonObject("notification_delivery")?.get("email")?.asBoolean
        AppLaunch.runUntil { storedEmail() == true }

        assertEquals(true, storedEmail())
        var refreshed = false
        // The refresh reports through its success callback, which sets the flag; the local user
        // then holds what the server stored.
        User.current().refresh(null, true, { refreshed = true }, { })
        AppLaunch.runUntil { refreshed }
        assertTrue(User.current().getNotificationDeliverySetting("email"))
    }

    @Test
    fun theFullSpacesListShowsEverySpaceAndSavesItsSwitch() {
        val hostEmail = "host@space-notifications.example.org"
        val networkId = StandInServer.seedNetwork("Space Notifications Club", hostEmail)
        val token = StandInServer.userToken(networkId, hostEmail)
        // Six spaces are made, "Bed 1" to "Bed 6", and the list is expected to end with exactly
        // that many rows.
        val spaceIds = (1..6).map { StandInServer.call("POST", "networks/$networkId/spaces", token, """{"name":"Bed $it"}""").asJsonObject.get("id").asLong }
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        SettingsNotificationsFragment.create().show()
        val seeAll = activity.getString(R.string.action_see_all)
        AppLaunch.runUntil { seeAll in ViewTaps.texts(PeopleSeed.find(activity, SettingsNotificationsFragment::class.java) { it.isResumed }?.view) }
        ViewTaps.click(PeopleSeed.find(activity, SettingsNotificationsFragment::class.java)!!.view, seeAll)
        var list: SettingsNotificationsListFragment? = null
        // Scrolled to its end, the list loads the next page until one comes back empty (its loading row then goes).
        fun recycler() = ViewTaps.all(list?.view).filterIsInstance<RecyclerView>().firstOrNull()
        AppLaunch.runUntil {
            list = PeopleSeed.find(activity, SettingsNotificationsListFragment::class.java) { it.isResumed }
            // Scrolling to the last item on each pass asks for the next page; while a page is
            // loading its loading row adds to the count, so 6 means every space is in and the
            // loading row is gone.
            recycler()?.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            recycler()?.adapter?.itemCount == 6
        }
        assertEquals(6, recycler()?.adapter?.itemCount)
        // Scrolls back to the top so "Bed 1" is bound and can be tapped.
        recycler()!!.scrollToPosition(0)
        AppLaunch.runUntil { "Bed 1" in ViewTaps.texts(list?.view) }

        ViewTaps.click(list!!.view, "Bed 1")
        // Finds the first seeded space's entry by comparing ids as strings and reads its value; it
        // throws if the space is missing from the items.
        fun stored() = StandInServer.call("GET", "notification_settings/spaces", token).asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject }.first { it.get("id").asString == spaceIds.first().toString() }.get("value").asBoolean
        // The value turns false once the switch tapped above has been saved.
        AppLaunch.runUntil { !stored() }
        assertFalse(stored())
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals the given text,
     * or null if none in the tree does.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
