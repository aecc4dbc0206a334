/*
 * Receives the code entered on the email verification screen, stores it on the shared credentials
 * and starts user authorization on the join sign-up model. The authorization call gets an
 * ActionDispatchConsumer built from the result holder, the screen's action, its error consumer,
 * the callbacks and the footer, plus a FooterIdleAction for the footer.
 */
package app.onboarding

import app.auth.ActionDispatchConsumer
import app.handlers.CallbackDispatcher

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel

import java.io.Serializable

import kotlin.jvm.internal.Ref

/**
 * Handles the code entered on the verification screen: it goes onto the credentials, then the
 * user is authorized.
 */
class VerificationCodeConsumer(
    private val credentials: ExternalUserCredentials,
    private val model: ExternalNetworkJoinSignUpFragmentModel,
    private val forceSignIn: Boolean,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val callbacks: CallbackDispatcher,
    private val footerModel: ExternalOnboardingFooterModel
) : MNTriConsumer<String, MNAction, MNConsumer<CommandError>>, Serializable {

    /**
     * The code arrives together with the screen's action and error consumer, and both are passed
     * on to the ActionDispatchConsumer rather than called here.
     */
    override fun accept(code: String, action: MNAction, consumer: MNConsumer<CommandError>) {
        // The code is written before authorization starts, so the credentials object already
        // carries it when performUserAuthorization runs.
        credentials.emailVerificationCode = code
        model.performUserAuthorization(
            forceSignIn,
            ActionDispatchConsumer(resultRef, action, consumer, callbacks, footerModel, 1),
            FooterIdleAction(footerModel, 1)
        )
    }
}
