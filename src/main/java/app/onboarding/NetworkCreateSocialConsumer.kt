/*
 * Starts a social sign-in bypass on the network-creation sign-up model when a social sign-in
 * button is accepted, with the constructor's selector choosing the provider. Every branch then
 * continues to the network category screen under the create-network strategy. The button argument
 * is never read, so one instance behaves the same for any button.
 */
package app.onboarding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel

import java.io.Serializable

class NetworkCreateSocialConsumer(
    private val model: ExternalNetworkCreateSignUpFragmentModel,
    private val selector: Int
) : MNConsumer<ExternalSocialSignInButtonModel>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(button: ExternalSocialSignInButtonModel) {
        // Selector 0 picks Google and 1 picks Facebook. Any other value, such as 2, a negative
        // number or 7, falls to the else branch and picks LinkedIn.
        when (selector) {
            0 -> model.beginBypassStrategy(
                ExternalOnboardingStrategy.GOOGLE_AUTH,
                ExternalOnboardingScreen.NETWORK_CATEGORY,
                ExternalOnboardingStrategy.CREATE_NETWORK
            )
            1 -> model.beginBypassStrategy(
                ExternalOnboardingStrategy.FACEBOOK_AUTH,
                ExternalOnboardingScreen.NETWORK_CATEGORY,
                ExternalOnboardingStrategy.CREATE_NETWORK
            )
            else -> model.beginBypassStrategy(
                ExternalOnboardingStrategy.LINKEDIN_AUTH,
                ExternalOnboardingScreen.NETWORK_CATEGORY,
                ExternalOnboardingStrategy.CREATE_NETWORK
            )
        }
    }
}
