/*
 * Checks that sharing from the invite screen sends the member's referral link. The test seeds a
 * network, signs its host in, starts the app and sends NavigateToInviteMembers, then waits for the
 * share title inside the current InviteFragment. The share control is found by walking up from
 * that title to the first view with a click listener. Shares are repeated until one carries
 * referrer=, and then its intent is checked.
 */
package com.syrino.android.features.invite.screens

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.syrino.android.app.navigation.commands.NavigateToInviteMembers
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The invite screen of a network: it fetches the member's referral link, and sharing the invite
 * sends a message that carries that link.
 */
@RunWith(RobolectricTestRunner::class)
class InviteFragmentTest {

    @Test
    fun sharingAnInviteSendsTheMembersReferralLink() {
        val networkId = StandInServer.seedNetwork("Onboard Invite Club", "host@onboard-invite.example.org")
        AppLaunch.signIn(networkId, "host@onboard-invite.example.org")
        val activity = AppLaunch.start()

        // As the feed's invite prompt card asks for it.
        sendNavigationCommand(NavigateToInviteMembers())
        val shareTitle = activity.getString(R.string.invite_fifth_invite_title)
        // The lambda is re-evaluated on every call, because the current fragment can change
        // between polls. It gives null until an InviteFragment with a view is current.
        val screen = { (FragmentNavigator.currentFragment as? InviteFragment)?.view }
        AppLaunch.runUntil { screen()?.let { findText(it, shareTitle) } != null }
        // Starts at the title and follows parent while the parent is a View. The first view with
        // click listeners, which may be the title itself, is taken as the share control.
        val share = generateSequence(screen()?.let { findText(it, shareTitle) } as View?) { it.parent as? View }
            .firstOrNull { it.hasOnClickListeners() }
        assertNotNull("no share button on ${FragmentNavigator.currentFragment}", share)

        // The link comes from the server; a share made before it arrives has the plain invite.
        var sent: Intent? = null
        // Each pass taps and takes the next started activity. A share sent before the link arrived
        // has no referrer=, so it leads to another tap.
        AppLaunch.runUntil {
            ViewTaps.tap(share!!)
            sent = shadowOf(activity).nextStartedActivity
            sent?.getStringExtra(Intent.EXTRA_TEXT)?.contains("referrer=") == true
        }

        assertEquals(Intent.ACTION_SEND, sent!!.action)
        val text = sent!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("spaces/$networkId?referrer=${User.current().id}"))
    }

    /**
     * Searches depth-first for a TextView whose text equals the given text exactly, trying
     * children in index order. The first match wins, and the result is null if nothing matches.
     */
    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
