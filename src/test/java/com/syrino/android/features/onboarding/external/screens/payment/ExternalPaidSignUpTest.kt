package com.syrino.android.features.onboarding.external.screens.payment

import android.view.View
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.errorDialog
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.payments.PaymentSeeds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A new member signs up to a network that a paid bundle sells: the plan form lists its plan, the
 * plan picked leads through sign-up and the profile photo to the payment confirmation, and the
 * purchase stays unpaid (the app shows the refusal; the member is not let in).
 */
@RunWith(RobolectricTestRunner::class)
class ExternalPaidSignUpTest {

    @Test
    fun aPaidNetworksPlanFormLeadsThroughSignUpToAnUnpaidPayment() {
        val (activity, networkId) = PaidSignUpSteps.signUpThroughPlanForm("[${PaymentSeeds.monthly(900)}]", "Monthly")

        AppLaunch.runUntil { (onboardingScreen(activity) as? ExternalPaymentFragment)?.priceBreakdownDriver != null }
        val payment = onboardingScreen(activity) as ExternalPaymentFragment
        assertEquals("Garden members", payment.viewModel.bundle.name)
        assertEquals(900, payment.viewModel.plan.amount)
        payment.priceBreakdownDriver!!.model.purchaseButtonModel.signalClick()

        AppLaunch.runUntil { errorDialog(activity) != null }
        val refusal = errorDialog(activity)!!.requireArguments().getSerializable("subtitle") as MNString
        assertEquals("Payment is not available: purchases stay unpaid", refusal.get(activity as android.content.Context))
        assertTrue(onboardingScreen(activity) is ExternalPaymentFragment)
        PaidSignUpSteps.assertNotLetIn(networkId)
    }
}

/** A new member's way into a network that a bundle ("Garden members") sells, up to its paid tail. */
internal object PaidSignUpSteps {

    /**
     * Starts signed out on a joinable network sold by a bundle of [plans] (a JSON array), picks the
     * plan [planName] on the plan form, signs up, and skips the profile photo once [beforeGates]
     * (given the network's id) has run; [gates] adds the bundle's gates. Answers the activity and the network's id.
     */
    fun signUpThroughPlanForm(plans: String, planName: String, gates: String = "", beforeGates: (Long) -> Unit = {}): Pair<MainActivity, Long> {
        val networkId = StandInServer.seedNetwork("Paid Garden", SignInSteps.HOST)
        StandInServer.setNetworkSettings(networkId, SignInSteps.HOST, """{"joinable":true}""")
        PaymentSeeds.bundle(networkId, SignInSteps.HOST, "Garden members", listOf(networkId), plans, gates)
        ExternalOnboarding.clear()
        val activity = AppLaunch.start()

        AppLaunch.runUntil { PaymentSeeds.textContaining(onboardingScreen(activity)?.view, planName) != null }
        var plan: View = PaymentSeeds.textContaining((onboardingScreen(activity) as ExternalPlanSelectionFragment).view, planName)!!
        while (!plan.hasOnClickListeners()) plan = plan.parent as View
        ViewTaps.tap(plan)

        SignInSteps.signUpToProfilePhoto(activity, "Pia", "pia@paid-garden.example.org")
        beforeGates(networkId)
        (onboardingScreen(activity) as ExternalProfilePhotoFragment).viewModel.footerModel!!.signalNextButtonClicked()
        return activity to networkId
    }

    /** The new member is still outside the network, and has to pay to get in. */
    fun assertNotLetIn(networkId: Long) {
        val me = StandInServer.call("GET", "networks/$networkId/me", AppSession.userToken).asJsonObject
        assertFalse(me.get("has_network_membership").asBoolean)
        assertTrue(me.get("needs_to_pay").asBoolean)
    }
}
