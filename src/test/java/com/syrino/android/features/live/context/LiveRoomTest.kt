package com.syrino.android.features.live.context

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The live jobs: a running live room shows in the network's live gallery, and a member opens it and joins it to watch;
 * a host going live gets the setup screen over the live room.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {

    @Test
    fun memberSeesARunningRoomInTheGalleryAndJoinsItAsAViewer() {
        val hostEmail = "host@room.live.example.org"
        val networkId = StandInServer.seedNetwork("Live Room Club", hostEmail)
        val viewerEmail = "vera@room.live.example.org"
        StandInServer.call("POST", "networks/$networkId/users", null,
            """{"email":"$viewerEmail","password":"${StandInServer.PASSWORD}","first_name":"Vera","last_name":"Viewer"}""")
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        val roomId = StandInServer.call("POST", "spaces/$networkId/live_spaces", hostToken, """{"name":"Morning Jam"}""").asJsonObject.get("id").asLong

        AppLaunch.signIn(networkId, viewerEmail)
        AppLaunch.start()
        // The main screen loads the network's running rooms into the gallery.
        AppLaunch.runUntil { Network.current().onlineLiveSpaces.get(roomId).id == roomId }
        val room = Network.current().onlineLiveSpaces.get(roomId)
        assertEquals("Morning Jam", room.name)

        // A tap on the gallery's item starts the live room's activity.
        LiveBroadcastActivity.start(room)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup().get()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<LiveBroadcastFragment>().single()
        AppLaunch.runUntil { screen.getLiveBroadcast().chimeMeetingData != null }

        val meeting = screen.getLiveBroadcast().chimeMeetingData
        assertNotNull(meeting)
        val attendees = StandInServer.call("GET", "live_spaces/$roomId/attendees", hostToken).asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject }
        val mine = attendees.single { it.get("id").asLong == meeting!!.attendeeId }
        assertEquals("Vera", mine.get("user_first_name").asString)
        assertEquals("viewer", mine.get("role").asString)
    }

    @Test
    fun hostGoingLiveGetsTheSetupScreenOverTheLiveRoom() {
        val hostEmail = "host@setup.live.example.org"
        val networkId = StandInServer.seedNetwork("Live Setup Club", hostEmail)
        AppLaunch.signIn(networkId, hostEmail)
        AppLaunch.start()

        // Go live from the network: the live activity for a new room, as its speaker.
        LiveBroadcastActivity.startForCaster(Network.current())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup().get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)
        AppLaunch.runUntil { (shown() as? ReadyToGoCreatorFragment)?.isResumed == true }
        assertTrue(shown() is ReadyToGoCreatorFragment)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is LiveBroadcastFragment)
    }
}
