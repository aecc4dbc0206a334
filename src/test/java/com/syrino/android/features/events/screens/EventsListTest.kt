package com.syrino.android.features.events.screens

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.ViewTaps
import com.syrino.android.StandInServer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.constants.EventListType
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.views.ButtonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * The events screen of a network: its upcoming events, and an RSVP made to one read back among the member's own events;
 * an event opened from the list shows its days and takes the member's RSVP.
 */
@RunWith(RobolectricTestRunner::class)
class EventsListTest {

    @Test
    fun upcomingEventShowsAndAnRsvpPutsItInTheMembersOwnList() {
        val email = "events-host@seedswap.example.org"
        val networkId = StandInServer.seedNetwork("Events Seed Swap", email)
        PeopleSeed.startSignedIn(networkId, email)
        val token = StandInServer.userToken(networkId, email)
        // Three days ahead keeps this event upcoming, and truncating to seconds keeps fractions
        // out of the ISO string.
        val startsAt = Instant.now().plus(Duration.ofDays(3)).truncatedTo(ChronoUnit.SECONDS).toString()
        ContentSeeds.post(token, networkId, """{"type":"event","title":"Spring seed swap","starts_at":"$startsAt","rsvp_enabled":true,
            "tags":[{"id":$networkId,"type":"Network","name":"Events Seed Swap"}]}""")
        // This event has a start long past and no rsvp_enabled, so the upcoming tab must leave it
        // out; the first and last item check below relies on that.
        ContentSeeds.post(token, networkId, """{"type":"event","title":"Last autumn's swap","starts_at":"2020-10-01T10:00:00Z",
            "tags":[{"id":$networkId,"type":"Network","name":"Events Seed Swap"}]}""")

        val screen = EventsFragment.create()
        FragmentNavigator.showFragment(screen)
        // shownList waits until the current tab holds at least one item and is no longer loading,
        // so the reads below see a settled list.
        val upcoming = shownList(screen)
        assertEquals(EventListType.UPCOMING, upcoming.listType)
        val shown = upcoming.getFirstItem()!!
        assertEquals("Spring seed swap", shown.event.title)
        // First and last being the same object means the upcoming tab holds exactly one event,
        // with the past one excluded.
        assertSame(shown, upcoming.getLastItem())

        // The member answers going, as the event's RSVP control does.
        val event = (PostCard.create(shown.event) as EventCard).event
        var rsvpDone = false
        var rsvpError: Any? = null
        // Both the success action and the error consumer set rsvpDone, so the wait ends either
        // way, and the null check on rsvpError tells which one ran.
        event.handleRsvpClick(FragmentNavigator.getSubscriptionHandler(), RsvpResponse.YES,
            MNAction { rsvpDone = true }, MNConsumer { rsvpError = it; rsvpDone = true })
        AppLaunch.runUntil { rsvpDone }
        assertNull(rsvpError)

        // Read back as the member's own events (the screen's "yours" tab asks the same).
        var yours: ListData<EventInstanceData>? = null
        // Fetched with the YOURS list type and a page size of 20. The error consumer is empty, so
        // a failed call leaves yours null.
        NetworkPresenter.getSpaceEventInstances(null, networkId, EventListType.YOURS, null, 20, MNConsumer { yours = it }, MNConsumer { })
        AppLaunch.runUntil { yours != null }
        assertEquals(listOf("Spring seed swap"), yours!!.items.map { it.event.title })
        // A yes count of 1 means the single RSVP just made was counted once.
        assertEquals(1, yours!!.items.single().rsvpYesCount)
    }

    @Test
    fun anEventOpenedFromTheListShowsItsDateAndTakesAnRsvp() {
        val host = "host@event-detail.example.org"
        val networkId = StandInServer.seedNetwork("Event Detail Club", host)
        val email = "ada@event-detail.example.org"
        PeopleSeed.addMember(networkId, email, "Ada", "Lane")
        // Truncated to the hour and ending a day later, so in UTC the event spans two calendar
        // days and should show two date rows.
        val start = Instant.now().plus(Duration.ofDays(4)).truncatedTo(ChronoUnit.HOURS)
        val eventId = ContentSeeds.post(StandInServer.userToken(networkId, host), networkId, """{"type":"event","title":"Bulb planting",
            "starts_at":"$start","ends_at":"${start.plus(Duration.ofDays(1))}","rsvp_enabled":true}""").get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, email)

        val detail = openFromList(activity, "Bulb planting")
        // The expected day label, formatted in UTC with the US locale. A shown text only needs to
        // contain it, not equal it.
        val day = DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US).withZone(ZoneOffset.UTC).format(start)
        AppLaunch.runUntil { ViewTaps.texts(detail()).any { day in it } }

        // The event's day, not an ended event's.
        assertTrue("the event shows ${ViewTaps.texts(detail())}", ViewTaps.texts(detail()).any { day in it })
        // No shown text may contain "ended" in any case, so a future event must not read as past.
        assertTrue(ViewTaps.texts(detail()).none { "ended" in it.lowercase() })
        // It runs over two days: each day's row shows its date beside its time (starts, ends), not over it.
        val rows = ViewTaps.all(detail()).filter { it.id == R.id.link_label_icon && it.isShown }.map { (it.parent as View).findViewById<View>(R.id.label)!! to it }
        // Exactly two rows are required, one per day. In each row the date's right edge must not
        // pass the time's left edge, so the two sit side by side and do not overlap.
        assertTrue(rows.size == 2 && rows.all { (date, time) -> date.right <= time.left })
        // RSVP opens the choices; the member picks going.
        ViewTaps.click(detail(), activity.getString(R.string.rsvp))
        // The RSVP choices live in the newest LegacySmallDialog. It is looked up again on each
        // call because it only exists after the tap.
        fun choices() = activity.supportFragmentManager.fragments.filterIsInstance<LegacySmallDialog>().lastOrNull()?.view
        AppLaunch.runUntil { activity.getString(R.string.going) in ViewTaps.texts(choices()) }
        ViewTaps.click(choices(), activity.getString(R.string.going))
        // Reads rsvp_yes_count of event instance 0 from the server with the member's token, so the
        // wait is on what the server stored.
        fun yesCount() = StandInServer.call("GET", "events/$eventId/instances/0", StandInServer.userToken(networkId, email))
            .asJsonObject.getAsJsonObject("event_instance").get("rsvp_yes_count").asInt
        AppLaunch.runUntil { yesCount() == 1 }
        assertEquals(1, yesCount())
        // The me record keys answers by event id as a string, and this event's answer must be yes.
        assertEquals("yes", StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, email))
            .asJsonObject.getAsJsonObject("rsvps_by_event_ids").get("$eventId").asString)
        // The detail shows her answer in place of RSVP at once, and again when she opens the event anew.
        fun answered() = ViewTaps.texts(detail()).let { activity.getString(R.string.event_going_label) in it && activity.getString(R.string.rsvp) !in it }
        AppLaunch.runUntil { answered() }
        assertTrue(ViewTaps.texts(detail()).toString(), answered())
        // Her answer and its Change read in full (not cut by their row), in a colour that stands out from the row's.
        fun readable(text: TextView) = Rect().let { text.getGlobalVisibleRect(it) && it.width() == text.width } &&
            ColorUtils.calculateContrast(text.currentTextColor, generateSequence<View>(text) { it.parent as? View }
                .first { it.background is GradientDrawable }.let { (it.background as GradientDrawable).color!!.defaultColor }) >= 3.0
        // Every TextView whose text is exactly the going label or the change label.
        fun answerRow() = ViewTaps.all(detail()).filterIsInstance<TextView>()
            .filter { it.text.toString() in listOf(activity.getString(R.string.event_going_label), activity.getString(R.string.event_rsvp_change)) }
        // Requires exactly two matching texts, and both must pass readable.
        AppLaunch.runUntil { answerRow().size == 2 && answerRow().all(::readable) }
        assertTrue(answerRow().map { it.text }.toString(), answerRow().size == 2 && answerRow().all(::readable))
        // Going back and opening the event again checks that the answer still shows on a freshly
        // opened detail, not only on the one where it was given.
        AppLaunch.pressBack(activity)
        // Waits until no detail is resumed before tapping the list, so the next answered() check
        // can only match the new detail.
        AppLaunch.runUntil { detail() == null }
        ViewTaps.click(PeopleSeed.find(activity, EventsList::class.java)!!.requireView(), "Bulb planting")
        AppLaunch.runUntil { answered() }
        assertTrue(ViewTaps.texts(detail()).toString(), answered())
    }

    /** An answer the server already holds, changed from the event's detail, moves the guest counts its host sees: not a second answer. */
    @Test
    fun anAnswerChangedFromGoingToNotGoingMovesItsCount() {
        val host = "host@event-change.example.org"
        val networkId = StandInServer.seedNetwork("Event Change Club", host)
        val token = StandInServer.userToken(networkId, host)
        val start = Instant.now().plus(Duration.ofDays(4)).truncatedTo(ChronoUnit.HOURS)
        val eventId = ContentSeeds.post(token, networkId, """{"type":"event","title":"Bulb planting","starts_at":"$start",
            "ends_at":"${start.plus(Duration.ofHours(2))}","rsvp_enabled":true}""").get("id").asLong
        // The host answers yes for all instances before the app starts, so the detail opens with
        // an existing answer and offers Change instead of RSVP.
        ContentSeeds.send(token, "POST", "events/$eventId/rsvps", """{"instance_index":"0","response":"yes","all_instances":true}""")
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // She is going; Change, and she picks not going.
        val detail = openFromList(activity, "Bulb planting")
        AppLaunch.runUntil { activity.getString(R.string.event_rsvp_change) in ViewTaps.texts(detail()) }
        ViewTaps.click(detail(), activity.getString(R.string.event_rsvp_change))
        fun choices() = activity.supportFragmentManager.fragments.filterIsInstance<LegacySmallDialog>().lastOrNull()?.view
        AppLaunch.runUntil { activity.getString(R.string.not_going) in ViewTaps.texts(choices()) }
        ViewTaps.click(choices(), activity.getString(R.string.not_going))
        // The server holds one answer per event in rsvps_by_event_ids, so reaching no shows the
        // change replaced the yes.
        fun answer() = StandInServer.call("GET", "networks/$networkId/me", token).asJsonObject.getAsJsonObject("rsvps_by_event_ids").get("$eventId").asString
        AppLaunch.runUntil { answer() == "no" }
        assertEquals("no", answer())

        // The detail's options, More, Message attendees: the guests by answer count her once, as not going.
        ViewTaps.tap(ViewTaps.all(detail()!!.findViewById(R.id.title_right)).first { it.hasOnClickListeners() })
        fun menu() = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().lastOrNull { it.isAdded }?.view
        AppLaunch.runUntil { activity.getString(R.string.more_options) in ComposeNodes.texts(menu()) }
        ComposeNodes.click(menu(), activity.getString(R.string.more_options))
        AppLaunch.runUntil { activity.getString(R.string.event_message_title) in ComposeNodes.texts(menu()) }
        ComposeNodes.click(menu(), activity.getString(R.string.event_message_title))
        // Keeps only the texts of the resumed message popup that start with the going or not going
        // label, which gives the per-answer guest counts.
        fun counts() = ViewTaps.texts(PeopleSeed.find(activity, EventMessageAllPopup::class.java) { it.isResumed }?.view)
            .filter { it.startsWith(activity.getString(R.string.going)) || it.startsWith(activity.getString(R.string.not_going)) }
        AppLaunch.runUntil { counts().size == 2 }
        // Going (0) shows the earlier yes was removed; a second answer added beside it would have
        // left Going at 1.
        assertEquals(listOf("Going (0)", "Not going (1)"), counts())
    }

    @Test
    fun anOnlineEventUnderWayIsJoinedFromItsDetailByItsMeetingLink() {
        val host = "host@event-join.example.org"
        val networkId = StandInServer.seedNetwork("Event Join Club", host)
        val email = "ada@event-join.example.org"
        PeopleSeed.addMember(networkId, email, "Ada", "Lane")
        // Started an hour ago and running three hours, so the event is under way while the test
        // runs. Truncating to minutes gives a clean ISO string.
        val start = Instant.now().minus(Duration.ofHours(1)).truncatedTo(ChronoUnit.MINUTES)
        ContentSeeds.post(StandInServer.userToken(networkId, host), networkId, """{"type":"event","title":"Seed call","event_type":"online_meeting",
            "starts_at":"$start","ends_at":"${start.plus(Duration.ofHours(3))}","has_external_event_link":true,
            "external_event_link":"https://meet.example.org/seed-call"}""")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        // The detail's join button fetches the member's event pass and opens the meeting's link.
        val detail = openFromList(activity, "Seed call")
        val join = activity.getString(R.string.event_join_link)
        // The button shows whole in its row (it was cut at its foot).
        fun button() = generateSequence(AppLaunch.findText(detail(), join)) { it.parent as? View }.firstOrNull { it is ButtonView }
        // Whole means the button's global visible rect matches its full height and width; clipping
        // by the row would make one of them smaller.
        fun whole() = button()?.let { b -> Rect().let { b.getGlobalVisibleRect(it) && it.height() == b.height && it.width() == b.width } } == true
        AppLaunch.runUntil { whole() }
        assertTrue(whole())
        ViewTaps.click(detail(), join)
        var opened: Intent? = null
        // Each call takes the next started activity Robolectric recorded and keeps it only if it
        // is an ACTION_VIEW intent, so other launches are passed over while waiting.
        AppLaunch.runUntil { opened = shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }; opened != null }
        assertEquals("https://meet.example.org/seed-call", opened?.dataString)
    }

    /** The event [title] tapped in the events screen's list; answers its detail screen's view as it shows. */
    private fun openFromList(activity: MainActivity, title: String): () -> View? {
        FragmentNavigator.showFragment(EventsFragment.create())
        // Waits until the list shows the title, then taps it by that text.
        AppLaunch.runUntil { title in ViewTaps.texts(PeopleSeed.find(activity, EventsList::class.java)?.view) }
        ViewTaps.click(PeopleSeed.find(activity, EventsList::class.java)!!.requireView(), title)
        // The returned function finds the resumed PostDetailFragment again on each call and yields
        // null while none is resumed, so callers can wait on it across re-openings.
        return { PeopleSeed.find(activity, PostDetailFragment::class.java) { it.isResumed }?.view }
    }

    /** The tab the events screen shows, once its list has loaded (and no load of it is under way). */
    private fun shownList(screen: EventsFragment): EventsList {
        // The current child is read again on each check, and the tab must have a first item with
        // loading false.
        AppLaunch.runUntil { screen.view != null && (screen.getCurrentChildFragment() as? EventsList)?.let { it.getFirstItem() != null && !it.loading } == true }
        return screen.getCurrentChildFragment() as EventsList
    }
}
