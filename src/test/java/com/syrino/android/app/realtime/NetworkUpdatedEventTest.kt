package com.syrino.android.app.realtime

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchToSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's app hears on the network's channel that its host changed the network, and fetches it again. */
@RunWith(RobolectricTestRunner::class)
class NetworkUpdatedEventTest {

    @Test
    fun aNetworkRenamedByItsHostIsFetchedAgain() {
        val (_, signIn) = launchToSignIn("member@network-updated.example.org")
        SignInSteps.signIn(signIn, "member@network-updated.example.org")
        AppLaunch.runUntil { AppSession.isLoggedIn && Realtime.getPusher(AuthorizationType.USER).getPrivateChannel(Network.current().channelName)?.isSubscribed == true }
        assertTrue(Realtime.getPusher(AuthorizationType.USER).getPrivateChannel(Network.current().channelName)?.isSubscribed == true)

        StandInServer.setNetworkSettings(Network.current().id, "host@onboard-signin.example.org", """{"name":"Lily Pond Club"}""")
        AppLaunch.runUntil { Network.current().name == "Lily Pond Club" }
        assertEquals("Lily Pond Club", Network.current().name)
    }
}
