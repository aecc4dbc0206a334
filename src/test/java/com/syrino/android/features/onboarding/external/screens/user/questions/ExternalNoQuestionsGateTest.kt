package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.payment.PaidSignUpSteps
import com.syrino.android.features.payments.PaymentSeeds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A question and approval gate whose bundle sets no questions: the screening screen's submit is
 * open at once, and the request to join waits for the host. A class of its own, as the sign-up it
 * goes through ([PaidSignUpSteps]) is made once a JVM.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalNoQuestionsGateTest {

    @Test
    fun withNoQuestionsSetTheRequestIsSentAsItIs() {
        val (activity, networkId) = PaidSignUpSteps.signUpThroughPlanForm("[${PaymentSeeds.monthly(900)}]", "Monthly",
            ""","profile_questions_enabled":true,"approval_enabled":true,"profile_questions":[]""")
        AppLaunch.runUntil { (onboardingScreen(activity) as? ExternalScreeningQuestionsFragment)?.view != null }
        val questions = onboardingScreen(activity) as ExternalScreeningQuestionsFragment
        AppLaunch.runUntil { questions.viewModel.footerModel!!.isNextButtonEnabled }
        assertTrue("submit stays disabled", questions.viewModel.footerModel!!.isNextButtonEnabled)
        questions.viewModel.footerModel!!.signalNextButtonClicked()

        AppLaunch.runUntil { onboardingScreen(activity) is ExternalAlertPendingApprovalFragment }
        val status = StandInServer.call("GET", "networks/$networkId/membership_status", AppSession.userToken).asJsonObject
        assertEquals("pending", status.getAsJsonObject("invite_request").get("status").asString)
    }
}
