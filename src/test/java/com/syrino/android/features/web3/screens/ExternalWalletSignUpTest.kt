package com.syrino.android.features.web3.screens

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.payment.PaidSignUpSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A new member signs up to a network sold by a token-gated plan: after the plan form and sign-up,
 * the wallet form lists the wallet they linked, the picked wallet is confirmed, and the purchase
 * made with it stays unpaid (the confirmation stays, the member is not let in).
 */
@RunWith(RobolectricTestRunner::class)
class ExternalWalletSignUpTest {

    @Test
    fun theWalletFormsOfATokenGatedPlanLeadToAnUnpaidPurchase() {
        val address = "0x52908400098527886e0f7030069857d2e4169ee7"
        val (activity, networkId) = PaidSignUpSteps.signUpThroughPlanForm(
            """[{"name":"Holders","amount":0,"currency":"usd","interval":"one_time","payment_platform":"web3","token_gate":{"token_name":"GEM","token_amount":"5"}}]""",
            "Holders"
        ) {
            // The new member links their wallet (signed in their wallet app) before going on.
            StandInServer.call("POST", "wallets", AppSession.userToken,
                """{"provider":"metamask","signature":"0x5e1f","message":"{\"address\":\"$address\"}"}""")
        }

        AppLaunch.runUntil { AppLaunch.findText(onboardingScreen(activity)?.view, address) != null }
        val selection = onboardingScreen(activity) as ExternalSelectWalletFragment
        assertTrue(ViewTaps.tapText(selection.view, address))
        assertEquals(address, ExternalOnboarding.userCredentials.selectedWallet.address)
        selection.viewModel.footerModel!!.signalNextButtonClicked()

        val confirm = activity.getString(R.string.awesome_confirm)
        AppLaunch.runUntil { AppLaunch.findText((onboardingScreen(activity) as? ExternalWalletConfirmationFragment)?.view, confirm) != null }
        val confirmation = onboardingScreen(activity) as ExternalWalletConfirmationFragment
        assertEquals(address, confirmation.viewModel.wallet.address)
        assertTrue(ViewTaps.tapText(confirmation.view, confirm))
        // The purchase's answer (unpaid) leaves the member on the confirmation.
        AppLaunch.runUntil(3_000) { false }

        assertTrue(onboardingScreen(activity) is ExternalWalletConfirmationFragment)
        PaidSignUpSteps.assertNotLetIn(networkId)
    }
}
