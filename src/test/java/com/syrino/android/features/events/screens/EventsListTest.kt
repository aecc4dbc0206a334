package com.syrino.android.features.events.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.constants.EventListType
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The events screen of a network: its upcoming events, and an RSVP made to one read back among the member's own events. */
@RunWith(RobolectricTestRunner::class)
class EventsListTest {

    @Test
    fun upcomingEventShowsAndAnRsvpPutsItInTheMembersOwnList() {
        val email = "events-host@seedswap.example.org"
        val networkId = StandInServer.seedNetwork("Events Seed Swap", email)
        PeopleSeed.startSignedIn(networkId, email)
        val token = StandInServer.userToken(networkId, email)
        val startsAt = Instant.now().plus(Duration.ofDays(3)).truncatedTo(ChronoUnit.SECONDS).toString()
        ContentSeeds.post(token, networkId, """{"type":"event","title":"Spring seed swap","starts_at":"$startsAt","rsvp_enabled":true,
            "tags":[{"id":$networkId,"type":"Network","name":"Events Seed Swap"}]}""")
        ContentSeeds.post(token, networkId, """{"type":"event","title":"Last autumn's swap","starts_at":"2020-10-01T10:00:00Z",
            "tags":[{"id":$networkId,"type":"Network","name":"Events Seed Swap"}]}""")

        val screen = EventsFragment.create()
        FragmentNavigator.showFragment(screen)
        val upcoming = shownList(screen)
        assertEquals(EventListType.UPCOMING, upcoming.listType)
        val shown = upcoming.getFirstItem()!!
        assertEquals("Spring seed swap", shown.event.title)
        assertSame(shown, upcoming.getLastItem())

        // The member answers going, as the event's RSVP control does.
        val event = (PostCard.create(shown.event) as EventCard).event
        var rsvpDone = false
        var rsvpError: Any? = null
        event.handleRsvpClick(FragmentNavigator.getSubscriptionHandler(), RsvpResponse.YES,
            MNAction { rsvpDone = true }, MNConsumer { rsvpError = it; rsvpDone = true })
        AppLaunch.runUntil { rsvpDone }
        assertNull(rsvpError)

        // Read back as the member's own events (the screen's "yours" tab asks the same).
        var yours: ListData<EventInstanceData>? = null
        NetworkPresenter.getSpaceEventInstances(null, networkId, EventListType.YOURS, null, 20, MNConsumer { yours = it }, MNConsumer { })
        AppLaunch.runUntil { yours != null }
        assertEquals(listOf("Spring seed swap"), yours!!.items.map { it.event.title })
        assertEquals(1, yours!!.items.single().rsvpYesCount)
    }

    /** The tab the events screen shows, once its list has loaded (and no load of it is under way). */
    private fun shownList(screen: EventsFragment): EventsList {
        AppLaunch.runUntil { screen.view != null && (screen.getCurrentChildFragment() as? EventsList)?.let { it.getFirstItem() != null && !it.loading } == true }
        return screen.getCurrentChildFragment() as EventsList
    }
}
