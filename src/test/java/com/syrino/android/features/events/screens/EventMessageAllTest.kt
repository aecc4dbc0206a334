/*
 * Checks the host's message-all flow started from the events list. The server is seeded first with
 * a network, a second member, an upcoming event with RSVPs on and that member's yes answer, so the
 * event has a guest to write to. Only then is the app started as the host. The test taps the
 * event's more button and walks the menu through More options to the message item. It types into
 * the popup's text field, sends, and expects the popup gone and the sent toast shown. shownMenu
 * finds the menu that is open at each step.
 */
package com.syrino.android.features.events.screens

import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.compose.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/** An event's host messages its guests from the event's more menu: the message goes out, a toast says so and the popup closes. */
@RunWith(RobolectricTestRunner::class)
class EventMessageAllTest {

    @Test
    fun theHostMessagesTheGuestsFromTheEventsMoreMenu() {
        val host = "host@message-all.example.org"
        val networkId = StandInServer.seedNetwork("Message All Club", host)
        val ada = "ada@message-all.example.org"
        PeopleSeed.addMember(networkId, ada, "Ada", "Lane")
        // Two days ahead keeps the event upcoming, and truncating to seconds gives a plain ISO
        // instant for starts_at.
        val startsAt = Instant.now().plus(Duration.ofDays(2)).truncatedTo(ChronoUnit.SECONDS).toString()
        val eventId = ContentSeeds.post(StandInServer.userToken(networkId, host), networkId, """{"type":"event","title":"Bulb planting","starts_at":"$startsAt",
            "rsvp_enabled":true,"tags":[{"id":$networkId,"type":"Network","name":"Message All Club"}]}""").get("id").asLong
        // A yes for instance index 0, made with the guest's own token, so the host has someone to
        // message.
        ContentSeeds.send(StandInServer.userToken(networkId, ada), "POST", "events/$eventId/rsvps", """{"instance_index":"0","response":"yes"}""")
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // The event in the events screen, and its more menu's further choices.
        FragmentNavigator.showFragment(EventsFragment.create())
        var moreButton: android.view.View? = null
        // moreButton is assigned inside the wait, so the first match found is the one kept for the
        // tap.
        AppLaunch.runUntil { moreButton = PeopleSeed.find(activity, EventsList::class.java)?.view?.findViewById(R.id.event_more_button); moreButton != null }
        ViewTaps.tap(moreButton!!)
        // Each click first waits until its label shows in the current menu, which is looked up
        // again on every check.
        AppLaunch.runUntil { shownMenu(activity)?.let { activity.getString(R.string.more_options) in ComposeNodes.texts(it) } == true }
        ComposeNodes.click(shownMenu(activity), activity.getString(R.string.more_options))
        AppLaunch.runUntil { shownMenu(activity)?.let { activity.getString(R.string.event_message_title) in ComposeNodes.texts(it) } == true }
        ComposeNodes.click(shownMenu(activity), activity.getString(R.string.event_message_title))

        AppLaunch.runUntil { PeopleSeed.find(activity, EventMessageAllPopup::class.java)?.isResumed == true }
        val popup = PeopleSeed.find(activity, EventMessageAllPopup::class.java)!!
        // Depth-first search for the first EditText. It returns the view itself if it is one, else
        // recurses into each child of a ViewGroup in order, and returns null for any other view.
        fun editText(view: android.view.View): EditText? = view as? EditText
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }
        ViewTaps.type(editText(popup.requireView())!!, "Bring a trowel")
        // Waits for the submit model to report enabled after the typing, and only then taps send.
        AppLaunch.runUntil { popup.submitButton.model.isEnabled }
        assertTrue(ViewTaps.tapText(popup.view, activity.getString(R.string.event_message_send)))

        AppLaunch.runUntil { PeopleSeed.find(activity, EventMessageAllPopup::class.java) == null }
        assertNull("the popup closes after the send", PeopleSeed.find(activity, EventMessageAllPopup::class.java))
        assertEquals(activity.getString(R.string.einvite_to_rsvp_sent), ShadowToast.getTextOfLatestToast())
    }

    /**
     * The view of the last added SmallDialog among the activity's fragments, or null when none is
     * added, so callers can poll before the menu opens.
     */
    private fun shownMenu(activity: androidx.fragment.app.FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().lastOrNull { it.isAdded }?.view
}
