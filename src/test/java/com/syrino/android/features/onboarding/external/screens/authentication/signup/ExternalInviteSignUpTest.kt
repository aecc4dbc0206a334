/*
 * Opens the app signed out with a deep link built from a fresh invite token on an invite-only
 * network. It then waits until the sign-up screen shows and the onboarding credentials hold an
 * entry token. Finally it asks the server which network the stored token belongs to.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.Config
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.HOST
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An invitation link opens the app signed out: the app resolves the link through the server,
 * takes up an invitation to the invite-only network and shows its sign-up with it.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalInviteSignUpTest {

    @Test
    fun anInvitationLinkLeadsToTheNetworksSignUp() {
        // The sentinel -1 is replaced inside the link lambda, which launchOnboarding calls with
        // the seeded network's id.
        var networkId = -1L
        val activity = launchOnboarding("""{"invite_only":true}""") { id ->
            networkId = id
            // The token is created under the host's token before the app starts, because the link
            // must exist first.
            val invite = StandInServer.call("POST", "networks/$id/invite_tokens", StandInServer.userToken(id, HOST)).asJsonObject
            "${Config.getLinkSchemeProtocol()}networks/$id?invite_token=${invite.get("token").asString}"
        }
        // Waiting on the entry token too ensures the invitation was taken up, not only that the
        // screen appeared.
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignUpFragment && ExternalOnboarding.userCredentials.hasEntryToken() }

        assertTrue("onboarding shows ${onboardingScreen(activity)}", onboardingScreen(activity) is ExternalSignUpFragment)
        // The token the app stored is resolved without a user token, and the network it names must
        // be the seeded one.
        val invitation = StandInServer.call("GET", "invite_tokens/network?token=${ExternalOnboarding.userCredentials.inviteToken}", null).asJsonObject
        assertEquals(networkId, invitation.get("network_id").asLong)
    }
}
