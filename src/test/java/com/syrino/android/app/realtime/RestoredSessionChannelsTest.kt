/*
 * Starts a new member through PeopleSeed.startNewMember and waits until the user Pusher's private
 * channel for the network reports subscribed. It then renames the network as its host and waits
 * until Network.current() carries the new name. The name only changes after the app has heard of
 * the change on that channel and fetched the network again.
 */
package com.syrino.android.app.realtime

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A session restored from its stored token opens the network's channel: the host's change to the network reaches it. */
@RunWith(RobolectricTestRunner::class)
class RestoredSessionChannelsTest {

    @Test
    fun aSessionRestoredFromItsTokenHearsTheNetwork() {
        // Only the network id from startNewMember's pair is needed here; it is used for the host's
        // PATCH below.
        val (networkId, _) = PeopleSeed.startNewMember("Restored Pond Club", "host@network-restored.example.org", "member@network-restored.example.org", "Res", "Tored")
        AppLaunch.runUntil { Realtime.getPusher(AuthorizationType.USER).getPrivateChannel(Network.current().channelName)?.isSubscribed == true }

        // The host address matches the one passed to startNewMember, since the settings call is
        // host-only.
        StandInServer.setNetworkSettings(networkId, "host@network-restored.example.org", """{"name":"Restored Lily Club"}""")
        AppLaunch.runUntil { Network.current().name == "Restored Lily Club" }
        assertEquals("Restored Lily Club", Network.current().name)
    }
}
