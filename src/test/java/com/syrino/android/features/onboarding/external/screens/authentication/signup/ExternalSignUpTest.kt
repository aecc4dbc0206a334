/*
 * Drives the joinable-network sign-up form under Robolectric against StandInServer. Each test
 * launches onboarding, waits with AppLaunch.runUntil for the wanted screen, then acts either on
 * the fragment's view model (setInputText, tapButton) or on the real views through ViewTaps. Every
 * assertion follows a runUntil on the same condition, so it reads state only after it has settled.
 * Success is judged from global state once the flow has left the form: AppSession.isLoggedIn,
 * User.current() and Network.current().
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.view.View
import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.agreeToTerms
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.tapButton
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Signing up to a joinable network from a signed-out start: the form asks for a first name that
 * was left out, and a complete form makes the member and signs them in, also once its password was
 * cleared and typed again; its sign-in line leads a member to the sign-in form.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalSignUpTest {

    @Test
    fun signingUpWithTheFormJoinsTheNetwork() {
        val activity = launchOnboarding("""{"joinable":true}""")
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignUpFragment }
        // The view model is captured once, and every later step of this test works on this same
        // instance.
        val signUp = (onboardingScreen(activity) as ExternalSignUpFragment).viewModel
        // The network has set no policy links: the terms line names the policies, with no empty link after them.
        val terms = activity.getString(R.string.creating_an_account_indicates_acceptance_of, "Terms of Use and Privacy Policy")
        AppLaunch.runUntil { terms in ViewTaps.texts(onboardingScreen(activity)?.view) }
        // The failure message is the screen's whole text list, so a failed check shows what the
        // terms line said instead.
        assertTrue(ViewTaps.texts(onboardingScreen(activity)?.view).toString(), terms in ViewTaps.texts(onboardingScreen(activity)?.view))

        // The first name is left out on purpose, and the other three fields are filled directly on
        // the view model.
        signUp.lastName.setInputText("Newcomer")
        signUp.emailModel.setInputText("newcomer@onboard-join.example.org")
        signUp.passwordModel.setInputText("Long-enough-9")
        // The button enables even without a first name. The missing name is caught only after the
        // tap, as an error on firstName, while the form stays on screen.
        AppLaunch.runUntil { signUp.createAccountButtonModel.isEnabled }
        tapButton(signUp.createAccountButtonModel)
        AppLaunch.runUntil { signUp.firstName.hasError }
        assertTrue(signUp.firstName.hasError)
        assertTrue(onboardingScreen(activity) is ExternalSignUpFragment)

        // The same model is reused. Tapping again now passes validation and goes on to the terms
        // step.
        signUp.firstName.setInputText("Nora")
        tapButton(signUp.createAccountButtonModel)
        // The network's terms, agreed to before the account is made.
        agreeToTerms(activity)
        // This waits for both a session and a screen other than the sign-up form, so the user and
        // network read below are the ones this sign-up stored.
        AppLaunch.runUntil(20_000) { AppSession.isLoggedIn && onboardingScreen(activity) !is ExternalSignUpFragment }

        assertTrue(AppSession.isLoggedIn)
        assertEquals("newcomer@onboard-join.example.org", User.current().email)
        assertEquals("Nora", User.current().firstName)
        assertTrue(Network.current().isValid)
    }

    @Test
    fun aPasswordClearedAndTypedAgainStillSignsUp() {
        val activity = launchOnboarding("""{"joinable":true}""")
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignUpFragment }
        val signUp = (onboardingScreen(activity) as ExternalSignUpFragment).viewModel
        // This finds a field by its hint: the first EditText with id field_input whose parent's
        // texts include that hint string. It is looked up afresh on each call, so a rebuilt view
        // is found again.
        val field = { hint: Int -> ViewTaps.all(onboardingScreen(activity)?.view).filterIsInstance<EditText>()
            .first { it.id == R.id.field_input && activity.getString(hint) in ViewTaps.texts(it.parent as View) } }
        // Typing waits until the password field is actually seen.
        AppLaunch.runUntil { ViewTaps.seen(field(R.string.password_hint_text)) }
        ViewTaps.type(field(R.string.first_name), "Ines")
        ViewTaps.type(field(R.string.last_name), "Retyped")
        ViewTaps.type(field(R.string.email_hint_text), "ines@onboard-join.example.org")
        ViewTaps.type(field(R.string.password_hint_text), "Long-enough-9")
        // A valid password makes a "strong" rating appear. Its disappearance below shows that
        // clearing took effect.
        AppLaunch.runUntil { "strong" in ViewTaps.texts(onboardingScreen(activity)?.view) }
        ViewTaps.type(field(R.string.password_hint_text), "")
        // An empty password disables the button and removes the rating.
        AppLaunch.runUntil { !signUp.createAccountButtonModel.isEnabled && "strong" !in ViewTaps.texts(onboardingScreen(activity)?.view) }

        // Another password, rated strong, brings the button back.
        ViewTaps.type(field(R.string.password_hint_text), "Other-Seeds-42")
        AppLaunch.runUntil { "strong" in ViewTaps.texts(onboardingScreen(activity)?.view) && signUp.createAccountButtonModel.isEnabled }
        // The real button view, found by id button and the sign_up text, is checked too, not only
        // its model.
        val button = ViewTaps.all(onboardingScreen(activity)?.view).first { it.id == R.id.button && activity.getString(R.string.sign_up) in ViewTaps.texts(it) }
        assertTrue(button.isEnabled)
        tapButton(signUp.createAccountButtonModel)
        agreeToTerms(activity)
        AppLaunch.runUntil(20_000) { AppSession.isLoggedIn && onboardingScreen(activity) !is ExternalSignUpFragment }

        assertEquals("ines@onboard-join.example.org", User.current().email)
        // The stand-in keeps the member with the password typed last.
        val token = StandInServer.call("POST", "networks/${Network.current().id}/user_tokens", null,
            """{"email":"ines@onboard-join.example.org","password":"Other-Seeds-42"}""").asJsonObject.get("token")
        assertTrue(token != null)
    }

    @Test
    fun aMemberOnTheSignUpFormSignsInFromItsSignInLine() {
        val activity = launchOnboarding("""{"joinable":true}""")
        // tapText is the runUntil condition, so it is retried until the sign-in line exists and
        // the tap lands.
        AppLaunch.runUntil { ViewTaps.tapText(onboardingScreen(activity)?.view, activity.getString(R.string.sign_up_sign_in)) }
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignInFragment }
        // The member is added, under the id of Network.intermediate(), only after the sign-in form
        // is open and before the sign-in that uses this email.
        PeopleSeed.addMember(Network.intermediate().id, "member@onboard-join.example.org", "Mara", "Lind")
        SignInSteps.signIn((onboardingScreen(activity) as ExternalSignInFragment).viewModel, "member@onboard-join.example.org")
        // Success here is the main screen, read through screen(), since onboarding has ended.
        AppLaunch.runUntil { AppSession.isLoggedIn && screen(activity) is MainFragment }

        assertEquals("member@onboard-join.example.org", User.current().email)
    }
}
