/*
 * Builds the sign-up model used when a network is access-gated and not joinable and the user is
 * not signed in. It reuses the shared join sign-up model, handing it a new email verification
 * service, and sets up its three social sign-up buttons once in init. Each button comes from the
 * inherited factory, gets a click handler bound to this model and its provider, and shares the
 * social sign-up analytics model. The overridden properties below return those same configured
 * buttons.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import com.syrino.android.features.emailverification.services.EmailVerificationServiceImpl
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Applies a sign-up button requirements strategy based on the requirement that the network must be access-gated,
 * is non-joinable, and the attempting user has not currently authenticated.
 */
class ExternalAccessGatedNonjoinableSignUpFragmentModel(handler: SubscriptionHandler)
    : ExternalNetworkJoinSignUpFragmentModel(handler, EmailVerificationServiceImpl())
{

    /**
     * Assigned once in init and kept, so each read of the overridden property gets the instance
     * that already has its handler and analytics attached.
     */
    private val googleButtonModel: ExternalSocialSignInButtonModel
    private val facebookButtonModel: ExternalSocialSignInButtonModel
    private val linkedInButtonModel: ExternalSocialSignInButtonModel

    init {
        googleButtonModel = createGoogleButtonModel()
        // The media constant must match the factory call above it, since the handler is told which
        // provider this button stands for.
        googleButtonModel.setOnClickHandler(AccessGatedSocialClickHandler(this, ExternalOnboardingSocialMedia.GOOGLE))
        googleButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)

        facebookButtonModel = createFacebookButtonModel()
        facebookButtonModel.setOnClickHandler(AccessGatedSocialClickHandler(this, ExternalOnboardingSocialMedia.FACEBOOK))
        facebookButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)

        linkedInButtonModel = createLinkedInButtonModel()
        linkedInButtonModel.setOnClickHandler(AccessGatedSocialClickHandler(this, ExternalOnboardingSocialMedia.LINKED_IN))
        linkedInButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    /**
     * Returns the stored field rather than calling the factory again, so the screen sees the
     * configured button.
     */
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel
        get() = googleButtonModel

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel
        get() = facebookButtonModel

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel
        get() = linkedInButtonModel
}
