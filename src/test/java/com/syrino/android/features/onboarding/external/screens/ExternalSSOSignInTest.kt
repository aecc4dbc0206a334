package com.syrino.android.features.onboarding.external.screens

import android.content.Context
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Signing in through a network's single sign-on: the sign-on page opens in the app, the person it
 * signs in is new to the network and confirms the name the sign-on gave, and enters the network.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalSSOSignInTest {

    @Test
    fun aNewMemberSignsOnAndConfirmsTheirName() {
        val activity = launchOnboarding({ networkId -> """{"sso_enabled":true,"sso_provider":{"name":"Garden ID",
            "use_in_app_browser":true,"auth_link":"${StandInServer.server.baseUrl()}networks/$networkId/sso"}}""" })
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSSOAuthFragment }
        (onboardingScreen(activity) as ExternalSSOAuthFragment).viewModel.ssoButtonModel.signalClick()
        AppLaunch.runUntil { PeopleSeed.find(activity, ExternalSSOAuthDialog::class.java)?.isResumed == true }
        val dialog = PeopleSeed.find(activity, ExternalSSOAuthDialog::class.java)!!

        // The sign-on page (which the web view would show) takes the person's details, and sends the
        // browser on to a link that carries the sign-on's MUAT.
        val page = shadowOf(dialog.mWebView).lastLoadedUrl
        val redirect = StandInServer.call("POST", page.removePrefix(StandInServer.server.baseUrl()), null,
            """{"email":"sso-newcomer@onboard-join.example.org","password":"idp-Pass-1","first_name":"Ola","last_name":"Sso"}""")
            .asJsonObject.get("redirect_url").asString
        shadowOf(dialog.mWebView).webViewClient.shouldOverrideUrlLoading(dialog.mWebView, redirect)
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSSOFinishAccountCreationFragment }
        val confirm = (onboardingScreen(activity) as ExternalSSOFinishAccountCreationFragment).viewModel
        // The name the sign-on gave, to confirm.
        assertEquals("Ola", confirm.firstNameInput.inputText.get(activity as Context))
        assertEquals("Sso", confirm.lastNameInput.inputText.get(activity as Context))
        confirm.firstNameInput.setInputText("Olabisi")
        confirm.submitButton.signalClick()
        AppLaunch.runUntil { App.getCurrentState() == AppState.NORMAL && screen(activity) is MainFragment }

        assertTrue(AppSession.isLoggedIn)
        assertEquals("Olabisi", User.current().firstName)
        assertFalse(User.current().needsToConfirmName)
    }
}
