/*
 * Sign-up screen model for joining an existing network. The three social buttons are built once
 * and returned by the overridden properties. Each one bypasses to its auth strategy, going toward
 * the completion strategy with no screen and carrying an ExternalNetworkJoinNavigationAction bound
 * to this model. Pressing sign up marks the footer's next button busy, then takes one of two
 * paths. It authorizes the user straight away, unless the prime strategy is a sign-up and the
 * intermediate network requires email verification. In that case it first sends a verification
 * email in a coroutine on the handler's lifecycle scope. Where this code sees a failure, it
 * returns the button to idle and shows a CommandError through DialogUtil.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import androidx.lifecycle.lifecycleScope
import app.handlers.CallbackDispatcher
import app.onboarding.ExternalNetworkJoinNavigationAction
import app.onboarding.NetworkJoinResultConsumer
import app.onboarding.sendVerificationEmail
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.features.emailverification.services.EmailVerificationService
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

open class ExternalNetworkJoinSignUpFragmentModel(
    handler: SubscriptionHandler,
    val emailVerificationService: EmailVerificationService,
) : ExternalSignUpFragmentModel(handler) {

    private val googleButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler { googleSignUpForNetworkJoin() }
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }
    private val facebookButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler { facebookSignUpForNetworkJoin() }
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }
    private val linkedInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler { linkedinSignUpForNetworkJoin() }
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    override val googleSignInButtonModel: ExternalSocialSignInButtonModel
        get() = googleButtonModel

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel
        get() = facebookButtonModel

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel
        get() = linkedInButtonModel

    /** Google sign-in toward completion; ExternalNetworkJoinNavigationAction runs when it ends. */
    private fun googleSignUpForNetworkJoin() = beginBypassStrategy(
        ExternalOnboardingStrategy.GOOGLE_AUTH,
        ExternalOnboardingScreen.NONE,
        ExternalOnboardingStrategy.COMPLETION,
        ExternalNetworkJoinNavigationAction(this, 1)
    )

    private fun facebookSignUpForNetworkJoin() = beginBypassStrategy(
        ExternalOnboardingStrategy.FACEBOOK_AUTH,
        ExternalOnboardingScreen.NONE,
        ExternalOnboardingStrategy.COMPLETION,
        ExternalNetworkJoinNavigationAction(this, 3)
    )

    private fun linkedinSignUpForNetworkJoin() = beginBypassStrategy(
        ExternalOnboardingStrategy.LINKEDIN_AUTH,
        ExternalOnboardingScreen.NONE,
        ExternalOnboardingStrategy.COMPLETION,
        ExternalNetworkJoinNavigationAction(this, 2)
    )

    override fun onComponentsCreated() {
        super.onComponentsCreated()
        SharedPrefUtil.getBoolean("pref_showed_new_community_alert", false)
        AppConfig.getSavedNetworksCount()
    }

    override fun onSignUpButtonPressed() {
        // Frees the footer's next button again. With a null footer model, the ?. call makes this a
        // no-op.
        val fail: () -> Unit = { footerModel?.markNextButtonIdle() }
        // With no footer model the whole press is ignored: no busy state, no authorization and no
        // email.
        footerModel?.let { footerModel ->
            footerModel.markNextButtonBusy()
            // Read once, before any async work, so both paths below pass the same gating value.
            val isAccessGated = contextualNetwork.isAccessGated
            // The session's result: a refusal is shown and frees the button; an access-gated
            // network first records the plan chosen (its membership status), then goes on.
            val onAuthorized = CallbackDispatcher(this, ExternalNetworkJoinNavigationAction(this, 0), 14,
                MNConsumer<Any?> { error -> fail(); DialogUtil.showError(error as CommandError) })
            // Adapts the dispatcher to the MNConsumer<AppSessionResult> type that
            // performUserAuthorization takes.
            val authorized = MNConsumer<AppSessionResult> { onAuthorized.accept(it) }
            val userCredentials = ExternalOnboarding.userCredentials
            val signUpFollowupAction: () -> Unit = { footerModel.markNextButtonIdle() }
            // Only a sign-up prime strategy with REQUIRE_EMAIL_VERIFICATION_FOR_SIGNUP enabled
            // skips this branch. For example, a non-sign-up strategy authorizes directly whatever
            // the flag says. A sign-up with the flag off also authorizes directly. A sign-up with
            // the flag on goes on to the email step.
            if (!primeStrategyType.isSignUpStrategy() || !Network.intermediate(true).isFeatureFlagEnabled(FeatureFlag.REQUIRE_EMAIL_VERIFICATION_FOR_SIGNUP)) {
                performUserAuthorization(isAccessGated, authorized, MNAction { signUpFollowupAction() })
                // Without this return, the email step would run as well as the direct
                // authorization.
                return
            }
            // Sign-up needs the verification e-mail sent before the user is authorized
            var verificationError: Throwable? = null
            // Runs in the handler's lifecycleScope, so the send is cancelled along with that
            // lifecycle; the press handler itself returns at once.
            handler.lifecycleScope.launch {
                // exceptionOrNull leaves null when the send completes without throwing.
                verificationError = runCatching {
                    // The code screen that follows the send authorizes the user with the code
                    // typed there; its result goes on as a sign-up's does (CallbackDispatcher 14).
                    val me = this@ExternalNetworkJoinSignUpFragmentModel
                    sendVerificationEmail(me, userCredentials,
                        CallbackDispatcher(me, ExternalNetworkJoinNavigationAction(me, 0), 14, NetworkJoinResultConsumer(me, 1)),
                        Ref.ObjectRef(), isAccessGated, footerModel)
                }.exceptionOrNull()
                // Any thrown error frees the button, but only a CommandError is shown in a dialog;
                // other throwables show nothing.
                if (verificationError != null) {
                    footerModel.markNextButtonIdle()
                    (verificationError as? CommandError)?.let { DialogUtil.showError(it) }
                }
            }
        }
    }
}
