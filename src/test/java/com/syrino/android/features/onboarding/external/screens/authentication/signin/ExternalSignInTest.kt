package com.syrino.android.features.onboarding.external.screens.authentication.signin

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.CompoundButton
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.callbacks.SingleClickListener
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.errorDialog
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.launchToSignIn
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.onboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.screen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.SignInSteps.tapButton
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Signing in from the onboarding screens of a signed-out start: the sign-in screen the app routes
 * to takes the member's email and password and leads into the main screen; a wrong password shows
 * the server's error and keeps the user in onboarding. The email field's hint gives way to what is typed.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalSignInTest {

    @Test
    fun signingInWithEmailAndPasswordReachesTheMainScreen() {
        val (activity, signIn) = launchToSignIn("signin-ok@onboard.example.org")

        SignInSteps.signIn(signIn, "signin-ok@onboard.example.org")
        AppLaunch.runUntil { App.getCurrentState() == AppState.NORMAL && screen(activity) is MainFragment }

        assertTrue("screen is ${screen(activity)}", screen(activity) is MainFragment)
        assertTrue(AppSession.isLoggedIn)
        assertEquals("signin-ok@onboard.example.org", User.current().email)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStaysInOnboarding() {
        val (activity, signIn) = launchToSignIn("signin-wrong@onboard.example.org")

        signIn.emailInput.setInputText("not-an-email")
        signIn.passwordInput.setInputText("whatever")
        tapButton(signIn.signInButton)
        assertTrue(signIn.emailInput.hasError)

        signIn.emailInput.setInputText("signin-wrong@onboard.example.org")
        signIn.passwordInput.setInputText("not-the-password")
        tapButton(signIn.signInButton)
        AppLaunch.runUntil { errorDialog(activity) != null }

        val subtitle = errorDialog(activity)!!.requireArguments().getSerializable("subtitle") as MNString
        assertEquals("Wrong email or password", subtitle.get(activity as android.content.Context))
        assertFalse(AppSession.isLoggedIn)
        assertEquals(AppState.ONBOARDING, App.getCurrentState())
        assertTrue(screen(activity) is ExternalOnboardingContainerFragment)
    }

    @Test
    fun theEmailFieldsHintGoesWhileTheMemberTypesAndTheTypedEmailSignsIn() {
        val email = "signin-typed@onboard.example.org"
        val (activity, signIn) = launchToSignIn(email)
        val form = onboardingScreen(activity)!!.requireView()
        val hint = ViewTaps.all(form).first { it.id == R.id.field_hint && (it as TextView).text.toString() == "Email" }
        val field = (hint.parent as ViewGroup).findViewById<EditText>(R.id.field_input)!!

        // Typed a character at a time at the cursor, as the keyboard commits it: the hint goes with the first one.
        ViewTaps.tap(field)
        field.requestFocus()
        fun type(text: String) = text.forEach { field.text.insert(field.selectionEnd, it.toString()) }
        type(email.take(1))
        AppLaunch.runUntil { !ViewTaps.seen(hint) }
        assertFalse("the hint shows over the typed text", ViewTaps.seen(hint))
        type(email.drop(1))
        assertEquals(email, field.text.toString())
        assertEquals(email.length, field.selectionStart)
        // Cleared, the field shows its hint again; typed again, the address signs in.
        field.text.clear()
        AppLaunch.runUntil { ViewTaps.seen(hint) }
        assertTrue("the hint of the empty field shows", ViewTaps.seen(hint))
        type(email)
        signIn.passwordInput.setInputText(StandInServer.PASSWORD)
        tapButton(signIn.signInButton)
        AppLaunch.runUntil { App.getCurrentState() == AppState.NORMAL && screen(activity) is MainFragment }
        assertEquals(email, User.current().email)
    }
}

/** The steps of the onboarding tests: a signed-out start on the sign-in screen, and the screens shown. */
internal object SignInSteps {

    /**
     * Starts signed out and waits for the sign-in screen the onboarding routes to; [email] is then
     * registered as a member of the network that screen signs in to.
     */
    fun launchToSignIn(email: String): Pair<MainActivity, ExternalSignInFragmentModel> {
        StandInServer.seedNetwork("Onboard Sign-In Club", SIGN_IN_HOST)
        // A new process starts with no onboarding under way (the app's objects outlive a test).
        ExternalOnboarding.clear()
        val activity = AppLaunch.start()
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignInFragment }
        val fragment = onboardingScreen(activity) as? ExternalSignInFragment
        assertNotNull("onboarding shows ${onboardingScreen(activity)}", fragment)
        PeopleSeed.addMember(Network.intermediate().id, email, "Sig", "Nin")
        return activity to fragment!!.viewModel
    }

    /** Signs in from the sign-in form [signIn] as [email], with the stand-in's password. */
    fun signIn(signIn: ExternalSignInFragmentModel, email: String) {
        signIn.emailInput.setInputText(email)
        signIn.passwordInput.setInputText(StandInServer.PASSWORD)
        tapButton(signIn.signInButton)
    }

    /**
     * As [launchToSignIn] for [email], who has left the network before signing in, once [beforeSignIn] (given the
     * network's id) has run; answers the network's id.
     */
    fun signInAsFormerMember(email: String, beforeSignIn: (Long) -> Unit = {}): Pair<MainActivity, Long> {
        val (activity, form) = launchToSignIn(email)
        val networkId = Network.intermediate().id
        StandInServer.call("DELETE", "networks/$networkId/membership", StandInServer.userToken(networkId, email))
        beforeSignIn(networkId)
        signIn(form, email)
        return activity to networkId
    }

    const val HOST = "host@onboard-join.example.org"

    /** The host of the network that [launchToSignIn] signs in to. */
    const val SIGN_IN_HOST = "host@onboard-signin.example.org"

    /**
     * Starts signed out on a network whose host [HOST] gave it [settings]; [link], given the
     * network's id, is the link the app is opened with.
     */
    fun launchOnboarding(settings: String, link: ((Long) -> String)? = null): MainActivity = launchOnboarding({ settings }, link)

    /** As above, with settings that name the network's id. */
    fun launchOnboarding(settings: (Long) -> String, link: ((Long) -> String)? = null): MainActivity {
        val networkId = StandInServer.seedNetwork("Onboard Join Club", HOST)
        StandInServer.setNetworkSettings(networkId, HOST, settings(networkId))
        ExternalOnboarding.clear()
        return AppLaunch.start(link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it(networkId))) })
    }

    fun screen(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)

    fun onboardingScreen(activity: MainActivity) =
        (screen(activity) as? ExternalOnboardingContainerFragment)?.childFragmentManager?.fragments?.lastOrNull()

    /**
     * Waits, once a sign-in's two-step prompt shows, until the sign-in listens for the prompt's dialog to close: it starts
     * listening 300 ms (by the app's clock) after showing it, and a prompt closed before then would leave it waiting.
     */
    fun awaitTwoStepListened() {
        val shownBy = SystemClock.uptimeMillis()
        AppLaunch.runUntil { SystemClock.uptimeMillis() > shownBy + 300 }
    }

    /**
     * Taps the onboarding screen's button that [button] draws: the button view reading its label, not the screen's title,
     * which may read the same words ("Sign in") and doesn't act.
     */
    fun tapButton(button: ButtonModel) {
        val activity = MBApplication.mainActivity
        val label = button.buttonText.get(activity as android.content.Context)
        val shown = { ViewTaps.all(onboardingScreen(activity)?.view).firstOrNull { it.id == R.id.button && it.isShown && label in ViewTaps.texts(it) } }
        // A member's next tap comes after the button's guard against double taps (SingleClickListener, by the app's clock).
        val ready = { SystemClock.elapsedRealtime().let { it < lastTap || it >= lastTap + SingleClickListener.DEFAULT_INTERVAL_MILLIS } }
        AppLaunch.runUntil { shown() != null && ready() }
        lastTap = SystemClock.elapsedRealtime()
        ViewTaps.click(shown()!!)
    }

    private var lastTap = 0L

    /** The error the app shows last, if any. */
    fun errorDialog(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<LegacySmallDialog>().lastOrNull()

    /**
     * Signs up from the sign-up form of [activity] as [firstName] with [email], agreeing to the
     * network's terms, and waits for the step after it, the profile photo.
     */
    fun signUpToProfilePhoto(activity: MainActivity, firstName: String, email: String): ExternalProfilePhotoFragment {
        signUp(activity, firstName, email)
        AppLaunch.runUntil(20_000) { onboardingScreen(activity) is ExternalProfilePhotoFragment }
        return onboardingScreen(activity) as ExternalProfilePhotoFragment
    }

    /** Signs up from the sign-up form of [activity] as [firstName] with [email], agreeing to the network's terms. */
    fun signUp(activity: MainActivity, firstName: String, email: String) {
        AppLaunch.runUntil { onboardingScreen(activity) is ExternalSignUpFragment }
        val signUp = (onboardingScreen(activity) as ExternalSignUpFragment).viewModel
        signUp.firstName.setInputText(firstName)
        signUp.lastName.setInputText("Newcomer")
        signUp.emailModel.setInputText(email)
        signUp.passwordModel.setInputText("Long-enough-9")
        AppLaunch.runUntil { signUp.createAccountButtonModel.isEnabled }
        tapButton(signUp.createAccountButtonModel)
        agreeToTerms(activity)
    }

    /** Agrees to the network's terms in the popup that asks for them: its box (the first) ticked by a tap on its row. */
    fun agreeToTerms(activity: MainActivity) {
        AppLaunch.runUntil { PeopleSeed.find(activity, StrictPrivacyPopup::class.java)?.isResumed == true }
        val terms = PeopleSeed.find(activity, StrictPrivacyPopup::class.java)!!
        var row: View = checkBoxes(terms.view!!).first()
        while (!row.hasOnClickListeners()) row = row.parent as View
        ViewTaps.tap(row)
        AppLaunch.runUntil { ViewTaps.tapText(terms.view, activity.getString(R.string.strict_privacy_agree_button)) }
    }

    private fun checkBoxes(view: View): List<CompoundButton> = when (view) {
        is CompoundButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { checkBoxes(view.getChildAt(it)) }
        else -> emptyList()
    }
}
