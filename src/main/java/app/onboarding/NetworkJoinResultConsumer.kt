/*
 * One serializable callback type handles several outcomes of joining a network from the join
 * sign-up model, with the constructor's mode choosing which. Modes 0 and 1 treat the value as a
 * CommandError. Mode 0 returns the create-account button to idle and shows an error dialog, while
 * mode 1 idles the footer's next button and puts the message under the email field. Modes 2 to 4
 * start a Google, Facebook or LinkedIn bypass with no screen and the completion strategy. Any
 * other mode treats the value as UserData and moves the model forward.
 */
package app.onboarding

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class NetworkJoinResultConsumer(
    private val joinModel: ExternalNetworkJoinSignUpFragmentModel,
    private val mode: Int
) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(o: Any?) {
        when (mode) {
            0 -> {
                // The cast throws if a mode-0 consumer receives anything other than a
                // CommandError, null included.
                val e = o as CommandError
                Timber.d("... direct join failed!")
                joinModel.createAccountButtonModel.markIdle()
                DialogUtil.showError(e)
            }
            1 -> {
                val e = o as CommandError
                val signUpModel = joinModel
                // The footer model is nullable; when it is null the next button is left as it is,
                // but the email error below is still set.
                signUpModel.footerModel?.markNextButtonIdle()
                val emailModel = signUpModel.emailModel
                emailModel.hasError = true
                val msg = e.message
                // When the error has no message, the generic invalid-email string resource is
                // shown instead.
                if (msg != null) {
                    emailModel.setLeftMessageText(MNString.fromString(msg))
                } else {
                    emailModel.setLeftMessageText(MNString.fromStringRes(R.string.email_verification_error_invalid_email))
                }
                // The change is signalled as its own step, after both the error flag and the left
                // message text are set.
                emailModel.markPropertyChanged("LEFT_MESSAGE")
            }
            // Each social mode passes a navigation action with its own number: Google 1, Facebook
            // 3 and LinkedIn 2. These numbers do not follow the mode order.
            2 -> {
                // The cast only checks the type, and the button is not used after it.
                o as ExternalSocialSignInButtonModel
                joinModel.beginBypassStrategy(
                    ExternalOnboardingStrategy.GOOGLE_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.COMPLETION,
                    ExternalNetworkJoinNavigationAction(joinModel, 1)
                )
            }
            3 -> {
                o as ExternalSocialSignInButtonModel
                joinModel.beginBypassStrategy(
                    ExternalOnboardingStrategy.FACEBOOK_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.COMPLETION,
                    ExternalNetworkJoinNavigationAction(joinModel, 3)
                )
            }
            4 -> {
                o as ExternalSocialSignInButtonModel
                joinModel.beginBypassStrategy(
                    ExternalOnboardingStrategy.LINKEDIN_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.COMPLETION,
                    ExternalNetworkJoinNavigationAction(joinModel, 2)
                )
            }
            else -> {
                // Any mode outside 0 to 4, such as 5, lands here. The value must be UserData even
                // though it is not read.
                o as UserData
                Timber.d("... direct join successful!")
                joinModel.goForward()
            }
        }
    }
}
