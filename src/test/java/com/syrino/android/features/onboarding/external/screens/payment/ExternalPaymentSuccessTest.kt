/*
 * Reaches the payment screen of a bundle-sold network through PaidSignUpSteps, then reports the
 * bundle paid for the current user before tapping purchase. ExternalPaidSignUpTest follows the
 * same path with no report, and there the purchase is refused. Here the success screen must show,
 * and after it the server must list the member with a membership and an ongoing subscription.
 */
package com.syrino.android.features.onboarding.external.screens.payment

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.payments.PaymentSeeds
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A new member buys the plan of a paid network at sign-up, and the payment provider reports it paid
 * (the test's own call): the app shows its payment success, then lets the member in.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalPaymentSuccessTest {

    @Test
    fun aPurchaseThePaymentProviderReportsPaidLetsTheMemberIn() {
        val (activity, networkId) = PaidSignUpSteps.signUpThroughPlanForm("[${PaymentSeeds.monthly(900)}]", "Monthly")
        // priceBreakdownDriver is non-null only once the payment screen is ready, and its model
        // holds the purchase button.
        AppLaunch.runUntil { (onboardingScreen(activity) as? ExternalPaymentFragment)?.priceBreakdownDriver != null }
        // The bundle passed to report comes from the member's membership_status reply, read with
        // the new member's session token.
        val status = StandInServer.call("GET", "networks/$networkId/membership_status", AppSession.userToken).asJsonObject
        // The report is made before the click.
        PaymentSeeds.report(status.getAsJsonObject("bundle"), User.current().id, "active")
        (onboardingScreen(activity) as ExternalPaymentFragment).priceBreakdownDriver!!.model.purchaseButtonModel.signalClick()

        AppLaunch.runUntil { onboardingScreen(activity) is ExternalPaymentSuccessFragment }
        assertTrue("Payment successful" in ViewTaps.texts(onboardingScreen(activity)!!.view))
        // The server checks run only after the app has moved on from the success screen.
        AppLaunch.runUntil(20_000) { onboardingScreen(activity) !is ExternalPaymentSuccessFragment }
        val me = StandInServer.call("GET", "networks/$networkId/me", AppSession.userToken).asJsonObject
        assertTrue(me.get("has_network_membership").asBoolean)
        assertTrue(me.get("has_ongoing_subscription").asBoolean)
    }
}
