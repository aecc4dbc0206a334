/*
 * A suspending wrapper that forwards to the model's success-screen completion.
 */
package app.emailverification.compose

import com.syrino.android.features.emailverification.models.EmailVerificationModel

suspend fun SuccessScreenCompleter(model: EmailVerificationModel) {
    model.onSuccessScreenComplete()
}
