/*
 * Asks the view model's email verification service to send a verification email, then passes the
 * result and all callbacks to ShowVerificationResultAction on the UI thread.
 */
package app.dispatch6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.emailverification.models.EmailUpdateViewModel

/**
 * Coroutine that sends the verification email.
 */
suspend fun sendVerificationEmailCoroutine(
    viewModel: EmailUpdateViewModel,
    email: String,
    title: String,
    message: String,
    onSuccess: () -> Unit,
    onFailure: (error: CommandError) -> Unit,
    onSubmitCode: (code: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) -> Unit
) {
    val result = viewModel.emailVerificationService.sendVerificationEmail(email, title, message)
    // The result is acted on there, so the screen it may open is created and shown on the UI
    // thread rather than in the coroutine's context.
    AppUtil.runOnUiThread(
        ShowVerificationResultAction(result, onSuccess, onFailure, onSubmitCode, email, title, message)
    )
}
