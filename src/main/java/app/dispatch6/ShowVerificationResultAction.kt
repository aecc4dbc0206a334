/*
 * Runs on the UI thread with the result of sending a verification email and decides what follows.
 * On success it builds and shows the verification screen for the same email, title and message.
 * onContinue, onFailure and onSubmitCode are wrapped in adapters so the screen can call them
 * through its own callback types. On failure the error goes straight to onFailure.
 */
package app.dispatch6

import app.callbacks.Function1Consumer
import app.callbacks2.BrandingRefreshCallback
import app.handlers.TriConsumerAdapter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment

/**
 * Opens the email verification screen when sending succeeded, otherwise reports the error.
 */
class ShowVerificationResultAction(
    val result: SimpleResult<*, CommandError>?,
    val onContinue: () -> Unit,
    val onFailure: (error: CommandError) -> Unit,
    val onSubmitCode: (code: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) -> Unit,
    val email: String,
    val title: String,
    val message: String
) : () -> Unit {
    /**
     * The unchecked casts only relabel the lambdas' declared types for the adapters; nothing is
     * converted at this point.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Only a Success opens the screen, so onContinue and onSubmitCode can run only after an
        // email was sent.
        when (result) {
            is SimpleResult.Success -> EmailVerificationFragment.create(
                email,
                title,
                message,
                false,
                onSuccessHandler = BrandingRefreshCallback(onContinue, 3),
                onErrorHandler = Function1Consumer(onFailure as (Any?) -> Unit, 5),
                verificationFlow = TriConsumerAdapter(onSubmitCode, 2) as MNTriConsumer<String, MNAction, MNConsumer<CommandError>>
            ).show()
            is SimpleResult.Failure -> onFailure(result.error)
            // No result: nothing was sent, so neither the screen nor onFailure runs.
            null -> {}
        }
    }
}
