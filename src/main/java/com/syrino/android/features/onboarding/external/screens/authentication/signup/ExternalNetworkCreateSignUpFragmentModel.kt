/*
 * Sets up the sign-up screen for creating a network. It builds its screen-view analytics with the
 * no-user-session factory and offers the empty network as context. The three social buttons are
 * built once, when the model is constructed. Each is wired to a bypass into its own auth strategy
 * that resumes at the network category screen under the create-network strategy, and the
 * overridden properties hand out those same instances. Pressing the form's sign-up button only
 * moves the strategy forward; nothing here starts an authorization.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalNetworkCreateSignUpFragmentModel(
    handler: SubscriptionHandler
) : ExternalSignUpFragmentModel(handler) {
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel = ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
        ViewScreenEvent.NETWORK_CREATION_SIGN_UP,
        ObjectType.MEMBER_FUNNEL
    )
    /**
     * A getter, so each read returns Network.EMPTY and nothing network-specific reaches the
     * parent.
     */
    override val contextualNetwork: Network
        get() = Network.EMPTY

    /**
     * Built in the initializer, which runs after the parent's constructor, so
     * socialSignUpClickAnalyticModel is already available here. All three buttons share that one
     * analytics model.
     */
    private val googleButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler { googleSignUp() }
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }
    private val facebookButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler { facebookSignUp() }
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }
    private val linkedInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler { linkedinSignUp() }
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    /**
     * Returns the stored instance, so the handler and analytics set above stay on the button the
     * fragment shows.
     */
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel
        get() = googleButtonModel

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel
        get() = facebookButtonModel

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel
        get() = linkedInButtonModel

    /**
     * Social sign-in for network creation: after it, the creation goes on at the network category
     * screen.
     */
    private fun googleSignUp() = beginBypassStrategy(
        ExternalOnboardingStrategy.GOOGLE_AUTH,
        ExternalOnboardingScreen.NETWORK_CATEGORY,
        ExternalOnboardingStrategy.CREATE_NETWORK
    )

    private fun facebookSignUp() = beginBypassStrategy(
        ExternalOnboardingStrategy.FACEBOOK_AUTH,
        ExternalOnboardingScreen.NETWORK_CATEGORY,
        ExternalOnboardingStrategy.CREATE_NETWORK
    )

    private fun linkedinSignUp() = beginBypassStrategy(
        ExternalOnboardingStrategy.LINKEDIN_AUTH,
        ExternalOnboardingScreen.NETWORK_CATEGORY,
        ExternalOnboardingStrategy.CREATE_NETWORK
    )

    override fun onComponentsCreated() {
        super.onComponentsCreated()
        // Runs after super, so the parent's setup is done first and then the sign-in text is
        // hidden on this screen.
        signInTextModel.gone()
    }

    override fun onSignUpButtonPressed() {
        // No credentials are authorized here; the strategy just advances.
        strategy.goForward()
    }
}
