/*
 * Asks the model's email verification service to send a verification email for the given
 * credentials and, unless that fails, opens the email verification screen. The screen cannot be
 * skipped and shows success itself. It receives a success callback and a code consumer built from
 * the same callbacks and result holder. Dismissing it runs an action tied to the footer and the
 * model.
 */
package app.onboarding

import app.actions2.DismissAction
import app.dispatch.AboutMeSubmitCallback
import app.handlers.CallbackDispatcher

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel

import kotlin.jvm.internal.Ref

/**
 * Being suspend, it must be called from a coroutine or another suspend function.
 */
suspend fun sendVerificationEmail(
    model: ExternalNetworkJoinSignUpFragmentModel,
    credentials: ExternalUserCredentials,
    callbacks: CallbackDispatcher,
    resultRef: Ref.ObjectRef<Any?>,
    forceSignIn: Boolean,
    footerModel: ExternalOnboardingFooterModel
) {
    val sent = model
        .emailVerificationService.sendVerificationEmail(credentials.email, credentials.firstName, credentials.lastName)
    // A Failure result is rethrown as its error, so the caller gets the exception and no screen is
    // shown. Any other result goes on to navigation.
    if (sent is SimpleResult.Failure) throw sent.error
    // AboutMeSubmitCallback and the code consumer share one resultRef, so both read and write the same
    // result holder.
    FragmentNavigator.showFragment(
        EmailVerificationFragment.create(
            email = credentials.email,
            firstName = credentials.firstName,
            lastName = credentials.lastName,
            displaySuccessInScreen = true,
            canSkip = false,
            onSuccessHandler = AboutMeSubmitCallback(callbacks, resultRef, 24),
            verificationFlow = VerificationCodeConsumer(credentials, model, forceSignIn, resultRef, callbacks, footerModel)
        ),
        dismissListener = DismissAction(footerModel, model, 2)
    )
}
