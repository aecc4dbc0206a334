package app.dispatch6

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.emailverification.models.EmailVerificationViewModel

/**
 * Coroutine that resends the verification email.
 */
suspend fun resendVerificationCoroutine(
    viewModel: EmailVerificationViewModel
) {
    with(viewModel) {
        emailVerificationService.sendVerificationEmail(email, firstName, lastName).let { result ->
            when (result) {
                is SimpleResult.Success -> {
                    viewModel.resetResendDelay()
                }
                is SimpleResult.Failure -> {
                    // On failure the error is reported first. The resend delay is then reset, just
                    // as on success.
                    viewModel.onErrorHandler.invoke(result.error)
                    viewModel.resetResendDelay()
                }
                // No result: nothing was sent, and nothing is reported or reset.
                null -> {}
            }
        }
    }
}
