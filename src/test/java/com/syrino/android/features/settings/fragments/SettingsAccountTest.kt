/*
 * Starts a new member, opens Settings > Account and collects every TextView's text on that screen
 * in tree order. It compares the labels, less blanks and the title, with the expected rows in
 * their on-screen order.
 */
package com.syrino.android.features.settings.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings > Account, opened from the settings' Account row: each row reads what tapping it does. */
@RunWith(RobolectricTestRunner::class)
class SettingsAccountTest {

    @Test
    fun accountRowsReadTheirActions() {
        val (_, activity) = PeopleSeed.startNewMember("Account Rows Club", "host@account-rows.example.org", "ada@account-rows.example.org", "Ada", "Reed")

        PersonalSettingsTest.openRow(activity, activity.getString(R.string.settings_account_title), SettingsAccountFragment::class.java)
        // Re-read on each pass, so the list kept is from the pass where "Log out", the last row,
        // first showed.
        var rows = emptyList<String>()
        AppLaunch.runUntil {
            rows = PeopleSeed.find(activity, SettingsAccountFragment::class.java) { it.isResumed }?.view?.let { texts(it) }.orEmpty()
            "Log out" in rows
        }
        // Dropping blank texts and the "Account" title leaves only row labels, in on-screen order.
        assertEquals(listOf("Sign-in details", "Change password", "Web3 wallets", "Deactivate account", "Delete account", "Leave community", "Log out"), rows.filter { it.isNotBlank() && it != "Account" })
    }

    /**
     * Depth first in child order. A TextView, including its subclasses such as buttons, yields its
     * own text, and other non-group views yield nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
