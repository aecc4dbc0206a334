/*
 * Asks the service to verify the given email, then gives the result and both callbacks to a
 * ResultActionRunnable run on the UI thread, so callers hear the outcome only on that thread.
 */
package app.dispatch6

import app.handlers.ResultActionRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.emailverification.models.EmailUpdateViewModel

/**
 * Coroutine that verifies an email with the service.
 */
suspend fun verifyEmailCoroutine(
    viewModel: EmailUpdateViewModel,
    email: String,
    onSuccess: MNAction,
    onFailure: MNConsumer<CommandError>
) {
    val result = viewModel.emailVerificationService.verifyEmail(email)
    AppUtil.runOnUiThread(ResultActionRunnable(result, onSuccess, onFailure, 1))
}
