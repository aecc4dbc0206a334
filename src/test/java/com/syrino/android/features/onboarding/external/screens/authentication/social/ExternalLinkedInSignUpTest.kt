/*
 * Drives LinkedIn sign-up with no real LinkedIn page. The network's linkedin_callback_link points
 * at StandInServer. The test taps the LinkedIn button, agrees to the terms, and finds the
 * ExternalLinkedInDialog's WebView. It then hands the WebView's own client a built redirect
 * request carrying a token, as LinkedIn's page would end. The error dialog's subtitle must then
 * carry the server's refusal text, with no session made.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.agreeToTerms
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.errorDialog
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Signing up with LinkedIn: the network's LinkedIn page opens in the app, LinkedIn's token goes to the
 * community server, which refuses outside accounts here, and the app shows that refusal.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalLinkedInSignUpTest {

    @Test
    fun aLinkedInTokenTheServerRefusesShowsItsError() {
        // The callback link is built from baseUrl, so it matches the URL checked after the dialog
        // opens.
        val activity = launchOnboarding("""{"joinable":true,"linkedin_callback_link":"${StandInServer.server.baseUrl()}auth/linkedin"}""")
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignUpFragment }
        val signUp = onboardingScreen(activity) as ExternalSignUpFragment
        AppLaunch.runUntil { ViewTaps.tapText(signUp.view, signUp.viewModel.linkedInSignInButtonModel.buttonText.get(activity as Context)) }
        agreeToTerms(activity)
        // The dialog must be resumed before its view is cast to WebView.
        AppLaunch.runUntil { PeopleSeed.find(activity, ExternalLinkedInDialog::class.java)?.isResumed == true }
        val page = PeopleSeed.find(activity, ExternalLinkedInDialog::class.java)!!.view as WebView
        // The shadow's last loaded URL shows the dialog opened the network's link unchanged.
        assertEquals("${StandInServer.server.baseUrl()}auth/linkedin", shadowOf(page).lastLoadedUrl)

        // LinkedIn's page (which the web view would show) ends on a link with its token.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, redirect("${StandInServer.server.baseUrl()}auth/linkedin/done?token=li-token-7&expires_in=3600"))
        // Only the error dialog is awaited. Its subtitle below must be the server's own refusal,
        // not a generic error.
        AppLaunch.runUntil { errorDialog(activity) != null }

        val subtitle = errorDialog(activity)!!.requireArguments().getSerializable("subtitle") as MNString
        assertEquals("Sign-in with outside accounts is not available", subtitle.get(activity as Context))
        assertFalse(AppSession.isLoggedIn)
    }

    /**
     * A minimal WebResourceRequest: main frame, a redirect, no gesture, GET, no headers. Only
     * getUrl carries data, the link with the token.
     */
    private fun redirect(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
