package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import app.dispatch5.SwitchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Handles social authentication logic through facebook.
 */
class ExternalFacebookAuthFragmentModel(handler: SubscriptionHandler)
    : BaseExternalSocialAuthFragmentModel(handler)
{

    // ==============================================================================================
    // Abstract Methods
    // ==============================================================================================

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SOCIAL_AUTH_FACEBOOK

    // ==============================================================================================
    // Custom Properties
    // ==============================================================================================

    // no header for this component
    override val headerModel: ExternalOnboardingHeaderModel? = null

    // no footer for this component
    override val footerModel: ExternalOnboardingFooterModel? = null

    // ==============================================================================================
    // Custom Interaction
    // ==============================================================================================

    /**
     * Begins the social authorization process.
     */
    fun beginAuthorization() {
        // The flag stays true from the first tap until a path clears it, so repeated taps while
        // the privacy check or authorization is running are dropped.
        if (authorizationPending) {
            // authorization in progress. ignore all additional attempts.
            return
        }

        // The flag is set before the check starts, so a tap arriving while the check is running is
        // rejected by the guard above.
        authorizationPending = true
        // Once the terms are accepted, Facebook signs the user in (as the LinkedIn model does); its
        // token then goes into post-social authorization, which clears the flag on its own paths. A
        // failed sign-in clears the flag and goes back (SwitchConsumer 19), as does a declined check.
        ExternalOnboarding.checkStrictPrivacy(
                {
                    AppSession.authorizeFacebook(ExternalOnboarding.userCredentials, MNAction { performPostSocialAuth() }, SwitchConsumer(this, 19))
                },
                {
                    authorizationPending = false
                    strategy.goBack()
                }
        )
    }

}
