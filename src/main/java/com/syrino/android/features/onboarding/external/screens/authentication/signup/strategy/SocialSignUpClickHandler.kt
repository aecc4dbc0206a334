package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import java.io.Serializable

/**
 * A "sign up with SERVICE" tap on a sign-up screen: [media]'s authorization runs as a bypass, and
 * once the user is authorized the sign-up strategy goes on at its profile-photo step, as it does
 * after a sign-up with email. The subclasses name the kind of network the screen belongs to.
 */
open class SocialSignUpClickHandler(
    private val model: ExternalNetworkJoinSignUpFragmentModel,
    private val media: ExternalOnboardingSocialMedia
) : MNConsumer<ExternalSocialSignInButtonModel>, Serializable {

    override fun acceptThrows(button: ExternalSocialSignInButtonModel) {
        model.beginBypassStrategy(
            media.authStrategy,
            ExternalOnboardingScreen.PROFILE_PHOTO,
            model.strategyType
        )
    }
}

/** The social sign-up of an access-gated network. */
class AccessGatedSocialClickHandler(model: ExternalNetworkJoinSignUpFragmentModel, media: ExternalOnboardingSocialMedia) :
    SocialSignUpClickHandler(model, media)

/** The social sign-up of an invite-only network. */
class InviteOnlySocialClickHandler(model: ExternalNetworkJoinSignUpFragmentModel, media: ExternalOnboardingSocialMedia) :
    SocialSignUpClickHandler(model, media)

/** The social sign-up of a paid network. */
class PaidNetworkSocialClickHandler(model: ExternalNetworkJoinSignUpFragmentModel, media: ExternalOnboardingSocialMedia) :
    SocialSignUpClickHandler(model, media)

/** The social sign-up of a private network. */
class PrivateNetworkSocialClickHandler(model: ExternalNetworkJoinSignUpFragmentModel, media: ExternalOnboardingSocialMedia) :
    SocialSignUpClickHandler(model, media)
