/*
 * Drives a paid sign-up whose bundle turns on both screening questions and host approval, then
 * checks what the server recorded. PaidSignUpSteps.signUpThroughPlanForm gets one monthly plan of
 * 900 and extra JSON fields, and returns the activity together with the network id. The test then
 * works the onboarding screens through their view model's footer model. Last, it reads the
 * membership status from StandInServer with the token AppSession holds after sign-up.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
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
 * A new member signs up to a network sold by a paid bundle with a question and an approval gate:
 * the screening question is answered and sent, and the request to join waits for the host.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalGatesTest {

    @Test
    fun theQuestionsAreAnsweredAndTheRequestAwaitsApproval() {
        // The extra text begins with a comma, so it can follow the other fields of a JSON object;
        // it sets one required question.
        val (activity, networkId) = PaidSignUpSteps.signUpThroughPlanForm("[${PaymentSeeds.monthly(900)}]", "Monthly",
            ""","profile_questions_enabled":true,"approval_enabled":true,"profile_questions":[{"id":1,"text":"Why join?","required":true}]""")
        // Waits until the screening screen has an input box, not only until it exists, so the
        // typing below has a target.
        AppLaunch.runUntil { ViewTaps.all((onboardingScreen(activity) as? ExternalScreeningQuestionsFragment)?.view).any { it is EditText } }
        val questions = onboardingScreen(activity) as ExternalScreeningQuestionsFragment
        assertTrue(ViewTaps.texts(questions.view).toString(), ViewTaps.texts(questions.view).any { "Why join?" in it })
        ViewTaps.type(ViewTaps.all(questions.view).filterIsInstance<EditText>().first(), "To grow tomatoes")
        // Waits for the typed answer to enable Next before signalling the click; the !! expects a
        // footer model here.
        AppLaunch.runUntil { questions.viewModel.footerModel!!.isNextButtonEnabled }
        questions.viewModel.footerModel!!.signalNextButtonClicked()

        AppLaunch.runUntil { onboardingScreen(activity) is ExternalAlertPendingApprovalFragment }
        val status = StandInServer.call("GET", "networks/$networkId/membership_status", AppSession.userToken).asJsonObject
        assertTrue(status.get("profile_questions_answered").asBoolean)
        assertEquals("pending", status.getAsJsonObject("invite_request").get("status").asString)
        // Also checks that the member was not let in while the request is pending.
        PaidSignUpSteps.assertNotLetIn(networkId)
    }
}
