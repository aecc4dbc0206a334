/*
 * Builds the sign-up model used when a network is paid (feed access gated) and not joinable and
 * the user is not signed in. The class is marked deprecated. It extends the shared join sign-up
 * model with a new email verification service and configures its three social sign-up buttons once
 * in init. Each button is made by the inherited factory, given a paid-network click handler that
 * holds this model and the button's provider, and attached to the shared social sign-up analytics
 * model. The overridden properties return those same buttons.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import com.syrino.android.features.emailverification.services.EmailVerificationServiceImpl
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Applies a sign-up button requirements strategy based on the requirement that the network must be paid (feed access gated),
 * is non-joinable, and the attempting user has not currently authenticated.
 */
@Deprecated("As of Plans and Privacy project we will be removing all privacy from the app, and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
class ExternalPaidNetworkSignUpFragmentModel(handler: SubscriptionHandler)
    : ExternalNetworkJoinSignUpFragmentModel(handler, EmailVerificationServiceImpl())
{

    /**
     * Stored once so the handler and analytics set in init travel with the instance the screen
     * reads.
     */
    private val googleButtonModel: ExternalSocialSignInButtonModel
    private val facebookButtonModel: ExternalSocialSignInButtonModel
    private val linkedInButtonModel: ExternalSocialSignInButtonModel

    init {
        googleButtonModel = createGoogleButtonModel()
        // The provider constant tells the paid-network handler which service this button belongs
        // to, so it must agree with the factory call.
        googleButtonModel.setOnClickHandler(PaidNetworkSocialClickHandler(this, ExternalOnboardingSocialMedia.GOOGLE))
        googleButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)

        facebookButtonModel = createFacebookButtonModel()
        facebookButtonModel.setOnClickHandler(PaidNetworkSocialClickHandler(this, ExternalOnboardingSocialMedia.FACEBOOK))
        facebookButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)

        linkedInButtonModel = createLinkedInButtonModel()
        linkedInButtonModel.setOnClickHandler(PaidNetworkSocialClickHandler(this, ExternalOnboardingSocialMedia.LINKED_IN))
        linkedInButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    /**
     * Returns the configured field instead of building a new button on each access.
     */
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel
        get() = googleButtonModel

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel
        get() = facebookButtonModel

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel
        get() = linkedInButtonModel
}
