/*
 * Sends a verification email using the current user's email, first name and last name in a
 * suspending call. It then posts the result, consent action and component to the UI thread as a
 * DeferredAction2 in mode 1.
 */
package app.handlers

import app.callbacks.dispatch.DeferredAction2
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.HtmlComponent

class SendVerificationEmailTask(
    val component: HtmlComponent,
    val consentAction: ShareEmailConsentAction,
) {
    /**
     * Async method to a request to send the user email verification.
     */
    suspend fun send() {
        val result = component.emailVerificationService.sendVerificationEmail(
            User.current().email,
            User.current().firstName,
            User.current().lastName
        )
        AppUtil.runOnUiThread(DeferredAction2(result, consentAction, 1, component))
    }
}
