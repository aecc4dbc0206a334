/*
 * Builds the sign-up model used when a network is invite-only and not joinable and the user is not
 * signed in. It extends the shared join sign-up model, passing a new email verification service,
 * and prepares its three social sign-up buttons in init. Each button is created by the inherited
 * factory, bound to an invite-only click handler that holds this model and the button's provider,
 * and given the shared social sign-up analytics model. The button properties then expose those
 * stored instances.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import com.syrino.android.features.emailverification.services.EmailVerificationServiceImpl
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Applies a sign-up button requirements strategy based on the requirement that the network must be invite-only,
 * is non-joinable, and the attempting user has not currently authenticated.
 */
class ExternalInviteOnlySignUpFragmentModel(handler: SubscriptionHandler)
    : ExternalNetworkJoinSignUpFragmentModel(handler, EmailVerificationServiceImpl())
{

    /**
     * Kept in a field after init so the handler and analytics setup stays on the object the screen
     * reads.
     */
    private val googleButtonModel: ExternalSocialSignInButtonModel
    private val facebookButtonModel: ExternalSocialSignInButtonModel
    private val linkedInButtonModel: ExternalSocialSignInButtonModel

    init {
        googleButtonModel = createGoogleButtonModel()
        // Passing this model lets the invite-only handler act on the sign-up screen; the provider
        // constant has to pair with the factory used.
        googleButtonModel.setOnClickHandler(InviteOnlySocialClickHandler(this, ExternalOnboardingSocialMedia.GOOGLE))
        googleButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)

        facebookButtonModel = createFacebookButtonModel()
        facebookButtonModel.setOnClickHandler(InviteOnlySocialClickHandler(this, ExternalOnboardingSocialMedia.FACEBOOK))
        facebookButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)

        linkedInButtonModel = createLinkedInButtonModel()
        linkedInButtonModel.setOnClickHandler(InviteOnlySocialClickHandler(this, ExternalOnboardingSocialMedia.LINKED_IN))
        linkedInButtonModel.setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    /**
     * Hands back the stored button, never a freshly built one.
     */
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel
        get() = googleButtonModel

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel
        get() = facebookButtonModel

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel
        get() = linkedInButtonModel
}
