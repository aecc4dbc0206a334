package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Signing up to a joinable network from a signed-out start: the form asks for a first name that
 * was left out, and a complete form makes the member and signs them in.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalSignUpTest {

    @Test
    fun signingUpWithTheFormJoinsTheNetwork() {
        val activity = launchOnboarding("""{"joinable":true}""")
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignUpFragment }
        val signUp = (onboardingScreen(activity) as ExternalSignUpFragment).viewModel

        signUp.lastName.setInputText("Newcomer")
        signUp.emailModel.setInputText("newcomer@onboard-join.example.org")
        signUp.passwordModel.setInputText("Long-enough-9")
        AppLaunch.runUntil { signUp.createAccountButtonModel.isEnabled }
        signUp.createAccountButtonModel.signalClick()
        AppLaunch.runUntil { signUp.firstName.hasError }
        assertTrue(signUp.firstName.hasError)
        assertTrue(onboardingScreen(activity) is ExternalSignUpFragment)

        signUp.firstName.setInputText("Nora")
        signUp.createAccountButtonModel.signalClick()
        // The network's terms, agreed to before the account is made.
        AppLaunch.runUntil { PeopleSeed.find(activity, StrictPrivacyPopup::class.java)?.isResumed == true }
        val terms = PeopleSeed.find(activity, StrictPrivacyPopup::class.java)!!
        // The terms' box (the first), ticked by a tap on its row.
        var row: View = checkBoxes(terms.view!!).first()
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        AppLaunch.runUntil { AppLaunch.tapText(terms.view, activity.getString(R.string.strict_privacy_agree_button)) }
        AppLaunch.runUntil(20_000) { AppSession.isLoggedIn && onboardingScreen(activity) !is ExternalSignUpFragment }

        assertTrue(AppSession.isLoggedIn)
        assertEquals("newcomer@onboard-join.example.org", User.current().email)
        assertEquals("Nora", User.current().firstName)
        assertTrue(Network.current().isValid)
    }

    private fun checkBoxes(view: View): List<CompoundButton> = when (view) {
        is CompoundButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { checkBoxes(view.getChildAt(it)) }
        else -> emptyList()
    }
}
