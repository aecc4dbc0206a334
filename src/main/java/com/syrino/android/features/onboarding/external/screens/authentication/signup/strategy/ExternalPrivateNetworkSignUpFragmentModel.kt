/*
 * Builds the sign-up model used when a network is private and not joinable and the user is not
 * signed in. The class is marked deprecated. It extends the shared join sign-up model, giving it a
 * new email verification service, and configures its three social sign-up buttons in init. Each
 * one is created by the inherited factory, given a private-network click handler holding this
 * model and the button's provider, and linked to the shared social sign-up analytics model. The
 * overridden button properties expose those stored, already configured instances.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import com.syrino.android.features.emailverification.services.EmailVerificationServiceImpl
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Applies a sign-up button requirements strategy based on the requirement that the network must be private,
 * is non-joinable, and the attempting user has not currently authenticated.
 */
@Deprecated("As of Plans and Privacy project we will be removing all privacy from the app, and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
class ExternalPrivateNetworkSignUpFragmentModel(handler: SubscriptionHandler)
    : ExternalNetworkJoinSignUpFragmentModel(handler, EmailVerificationServiceImpl())
{

    /**
     * Held in a field so the click handler and analytics model attached in init are not lost
     * between reads.
     */
    private val googleButtonModel: ExternalSocialSignInButtonModel
    private val facebookButtonModel: ExternalSocialSignInButtonModel
    private val linkedInButtonModel: ExternalSocialSignInButtonModel

    init {
        googleButtonModel = createGoogleButtonModel()
        // The handler gets this model and the provider; keep the constant in step with the factory
        // used on the line above.
        googleButtonModel.setOnClickHandler(PrivateNetworkSocialClickHandler(this, ExternalOnboardingSocialMedia.GOOGLE))
        googleButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)

        facebookButtonModel = createFacebookButtonModel()
        facebookButtonModel.setOnClickHandler(PrivateNetworkSocialClickHandler(this, ExternalOnboardingSocialMedia.FACEBOOK))
        facebookButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)

        linkedInButtonModel = createLinkedInButtonModel()
        linkedInButtonModel.setOnClickHandler(PrivateNetworkSocialClickHandler(this, ExternalOnboardingSocialMedia.LINKED_IN))
        linkedInButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    /**
     * Gives back the stored button that init configured.
     */
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel
        get() = googleButtonModel

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel
        get() = facebookButtonModel

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel
        get() = linkedInButtonModel
}
