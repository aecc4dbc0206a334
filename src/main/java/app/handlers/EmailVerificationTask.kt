/*
 * Verifies an email through the component's email verification service in a suspending call, then
 * posts the result, action and consumer to the UI thread in mode 0.
 */
package app.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.components.HtmlComponent

class EmailVerificationTask(
    val htmlComponent: HtmlComponent, val email: String?,
    val action: MNAction?, val consumer: MNConsumer<Any?>?,
) {
    /**
     * Async method to a request to verify the user email.
     */
    suspend fun verify() {
        // The email must be non-null here, because a null throws before the service is called.
        val result = htmlComponent.emailVerificationService.verifyEmail(email!!)
        AppUtil.runOnUiThread(
            ResultActionRunnable(
                result,
                action,
                consumer,
                0
            )
        )
    }
}
