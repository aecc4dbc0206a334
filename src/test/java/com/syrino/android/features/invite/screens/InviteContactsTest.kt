/*
 * Runs two Robolectric tests of the invite flow against a fake contacts provider. Each test seeds
 * a network on StandInServer, signs its host in, registers PhoneBook under the contacts authority
 * and shows InviteFragment for that network. One test searches the contacts list and checks the
 * SMS intent that tapping a contact starts. The other sends the back key to the dialog's window
 * and checks that the invite screen is resumed again.
 */
package com.syrino.android.features.invite.screens

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.KeyEvent
import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Inviting the phone's contacts: listed by name, narrowed by a search, and a tapped one gets a text with the member's
 * referral link; back from the contacts returns to the invite screen.
 */
@RunWith(RobolectricTestRunner::class)
class InviteContactsTest {

    /** The phone's address book: three contacts with numbers, in no order. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns the same three rows for any query and ignores the selection and sort. The
         * MatrixCursor takes the caller's projection as its columns, so the caller must ask for
         * exactly two columns, name then number, or addRow throws.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // The rows are listed out of order, yet the test expects Ada, Ben, Cy, so the
                // sorting has to come from the contacts screen.
                addRow(arrayOf("Cy Young", "+15550103"))
                addRow(arrayOf("Ada Lovelace", "+15550101"))
                addRow(arrayOf("Ben Okri", "+15550102"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun searchedContactGetsATextWithTheReferralLink() {
        val email = "host@invite-contacts.example.org"
        val networkId = StandInServer.seedNetwork("Invite Contacts Club", email)
        val activity = PeopleSeed.startSignedIn(networkId, email)
        // The provider is registered before the invite screen is shown, so contact queries made
        // from then on get these three rows.
        Robolectric.buildContentProvider(PhoneBook::class.java).create(ContactsContract.AUTHORITY)
        FragmentNavigator.showFragment(InviteFragment.createForSpace(networkId))
        // This is the expected link path: for network 7 and member 42 it is spaces/7?referrer=42.
        // The SMS body only has to contain it.
        val link = "spaces/$networkId?referrer=${User.current().id}"

        // The link comes from the server: contacts opened before it arrives get the plain invite,
        // so the member goes back and opens them again.
        var sms: Intent? = null
        // On each pass the block either opens the contacts or, once all three contacts are loaded,
        // searches and taps. Its last line is the stop condition, a body that carries the link,
        // waited on with a 30_000 limit.
        AppLaunch.runUntil(30_000) {
            val contacts = PeopleSeed.find(activity, InviteContactsFragment::class.java) { it.isResumed }
            // While no contacts screen is resumed, the block taps the primary invite title on the
            // resumed invite screen. The tap's result is ignored, and the next pass looks again.
            if (contacts == null) {
                ViewTaps.tapText(PeopleSeed.find(activity, InviteFragment::class.java) { it.isResumed }?.view,
                    activity.getString(R.string.invite_primary_invite_title))
            } else if (contacts.contactList.size == 3) {
                assertEquals(listOf("Ada Lovelace", "Ben Okri", "Cy Young"), contacts.contactList.map { it.name })
                // The search "LOVE" in capitals must still match Ada Lovelace, so the filter has
                // to ignore case, leaving exactly one data item.
                ViewTaps.type(contacts.view!!.findViewById<EditText>(R.id.search_input)!!, "LOVE")
                assertEquals(1, contacts.inviteContactsListAdapter.dataItemCount)
                AppLaunch.runUntil { ViewTaps.tapText(contacts.view, "Ada Lovelace") }
                // Takes the next activity started on the application, which is the SMS compose
                // intent once the tap has gone through.
                sms = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                // A body without the link means the link had not arrived yet. Back returns to the
                // invite screen, so the next pass opens the contacts again.
                if (sms?.getStringExtra("sms_body")?.contains(link) != true) FragmentNavigator.handleBackPressed()
            }
            sms?.getStringExtra("sms_body")?.contains(link) == true
        }

        // ACTION_SENDTO to smsto:+15550101 shows that the tapped row's own number chose the
        // recipient.
        assertEquals(Intent.ACTION_SENDTO, sms!!.action)
        assertEquals("smsto:+15550101", sms!!.dataString)
        assertTrue(sms!!.getStringExtra("sms_body")!!.contains(link))
    }

    @Test
    fun backFromTheContactsReturnsToTheInviteScreen() {
        val email = "host@invite-back.example.org"
        val networkId = StandInServer.seedNetwork("Invite Back Club", email)
        val activity = PeopleSeed.startSignedIn(networkId, email)
        Robolectric.buildContentProvider(PhoneBook::class.java).create(ContactsContract.AUTHORITY)
        FragmentNavigator.showFragment(InviteFragment.createForSpace(networkId))
        AppLaunch.runUntil { PeopleSeed.find(activity, InviteFragment::class.java)?.isResumed == true }
        ViewTaps.click(PeopleSeed.find(activity, InviteFragment::class.java)!!.view, activity.getString(R.string.invite_primary_invite_title))
        AppLaunch.runUntil { PeopleSeed.find(activity, InviteContactsFragment::class.java)?.isResumed == true }

        // The phone's back, which the screens' window (the dialog they open in) takes.
        val window = PeopleSeed.find(activity, FullScreenContainerDialog::class.java)!!.requireDialog()
        // A full press, down then up, goes to the FullScreenContainerDialog's window and not to
        // the activity.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        // Waits until the contacts fragment is gone before checking the invite screen.
        AppLaunch.runUntil { PeopleSeed.find(activity, InviteContactsFragment::class.java) == null }

        assertTrue("the invite screen shows again", PeopleSeed.find(activity, InviteFragment::class.java)?.isResumed == true)
        assertTrue(activity.getString(R.string.invite_primary_invite_title) in ViewTaps.texts(PeopleSeed.find(activity, InviteFragment::class.java)!!.view))
    }
}
