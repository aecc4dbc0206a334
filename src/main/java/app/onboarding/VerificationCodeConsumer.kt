package app.onboarding

import app.auth.ActionDispatchConsumer
import app.handlers.CallbackDispatcher

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel

import java.io.Serializable

import kotlin.jvm.internal.Ref

/**
 * Handles the code entered on the verification screen. The code must be a non-null String, or the
 * cast throws before anything is stored.
 */
class VerificationCodeConsumer(
    private val credentials: ExternalUserCredentials,
    private val model: ExternalNetworkJoinSignUpFragmentModel,
    private val forceSignIn: Boolean,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val callbacks: CallbackDispatcher,
    private val footerModel: ExternalOnboardingFooterModel
) : MNTriConsumer<Any?, MNAction, MNConsumer<Any?>>, Serializable {

    override fun accept(code: Any?, action: MNAction, consumer: MNConsumer<Any?>) {
        // The code goes onto the shared credentials before authorization starts.
        credentials.emailVerificationCode = code as String
        // The same resultRef holder goes to the dispatch consumer, so anything written to it is
        // visible to every holder of that ref.
        model.performUserAuthorization(
            forceSignIn,
            ActionDispatchConsumer(resultRef, action, consumer, callbacks, footerModel, 1),
            AboutMeSubmitCallback(footerModel, 1)
        )
    }
}
