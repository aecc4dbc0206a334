package com.syrino.android.features.onboarding.external.screens.authentication.social

import android.content.Context
import com.syrino.android.AppLaunch
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Signing up with Facebook, the network's terms declined (the terms popup closed with back): the
 * sign-up form shows again. A class of its own, as the onboarding it leaves open would still answer
 * the navigation of a later test in the same JVM.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalFacebookTermsDeclinedTest {

    @Test
    fun decliningTheTermsGoesBackToTheSignUpForm() {
        val activity = launchOnboarding("""{"joinable":true}""")
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignUpFragment }
        val signUp = onboardingScreen(activity) as ExternalSignUpFragment
        AppLaunch.runUntil { ViewTaps.tapText(signUp.view, signUp.viewModel.facebookSignInButtonModel.buttonText.get(activity as Context)) }
        AppLaunch.runUntil { PeopleSeed.find(activity, StrictPrivacyPopup::class.java)?.isResumed == true }
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { FullScreenContainerDialog.getInstance() == null && onboardingScreen(activity) is ExternalSignUpFragment }

        assertTrue("onboarding shows ${onboardingScreen(activity)}", onboardingScreen(activity) is ExternalSignUpFragment)
        assertFalse(AppSession.isLoggedIn)
    }
}
