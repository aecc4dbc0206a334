/*
 * Both classes sign a member in and wait until the user Pusher connection reports the network's
 * private channel as subscribed. They then change the network as its host through StandInServer.
 * Finally each waits for the app's own state to show the change: the network's name in the first
 * class, the member's private-chat flag in the second. Waiting for the subscription first means
 * the host's change is only sent once the channel is listening.
 */
package com.syrino.android.app.realtime

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchToSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's app hears on the network's channel that its host changed the network, and fetches it again. */
@RunWith(RobolectricTestRunner::class)
class NetworkUpdatedEventTest {

    @Test
    fun aNetworkRenamedByItsHostIsFetchedAgain() {
        // Only the sign-in screen from launchToSignIn is used; the first part of its pair is
        // ignored.
        val (_, signIn) = launchToSignIn("member@network-updated.example.org")
        SignInSteps.signIn(signIn, "member@network-updated.example.org")
        // Waits for the session and the subscription together, since the channel name comes from
        // Network.current().
        AppLaunch.runUntil { AppSession.isLoggedIn && Realtime.getPusher(AuthorizationType.USER).getPrivateChannel(Network.current().channelName)?.isSubscribed == true }
        assertTrue(Realtime.getPusher(AuthorizationType.USER).getPrivateChannel(Network.current().channelName)?.isSubscribed == true)

        // The PATCH is host-only and signs in as the given address, so this must be the host of
        // the network that launchToSignIn set up.
        StandInServer.setNetworkSettings(Network.current().id, "host@onboard-signin.example.org", """{"name":"Lily Pond Club"}""")
        AppLaunch.runUntil { Network.current().name == "Lily Pond Club" }
        assertEquals("Lily Pond Club", Network.current().name)
    }
}

/**
 * A member's app hears on the network's channel that the member's enabled features changed, and fetches the member
 * again (a class of its own: a fresh process).
 */
@RunWith(RobolectricTestRunner::class)
class EnabledFeaturesUpdatedEventTest {

    /**
     * This test seeds its own network and member rather than going through the sign-in screen.
     */
    @Test
    fun privateChatTurnedOnByTheHostReachesTheSignedInMember() {
        val host = "host@features-updated.example.org"
        val networkId = StandInServer.seedNetwork("Features Club", host)
        PeopleSeed.addMember(networkId, "mia@features-updated.example.org", "Mia", "Moss")
        PeopleSeed.startSignedIn(networkId, "mia@features-updated.example.org")
        AppLaunch.runUntil { Realtime.getPusher(AuthorizationType.USER).getPrivateChannel(Network.current().channelName)?.isSubscribed == true }
        // Checks that private chat starts off, so the true read later can only come from the
        // host's change.
        assertFalse(User.current().isPrivateChatEnabled)

        // Only the private_chat flag is sent; it is the one the assertions below read back.
        StandInServer.setNetworkSettings(networkId, host, """{"enabled_features":{"private_chat":true}}""")
        AppLaunch.runUntil { User.current().isPrivateChatEnabled }
        assertTrue(User.current().isPrivateChatEnabled)
    }
}
