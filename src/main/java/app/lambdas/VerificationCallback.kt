package app.lambdas

import app.handlers.ShareEmailConsentAction
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Runs once the user's email is verified (kind 8): the consent to share the email with an embed,
 * which waited for the verification, goes ahead.
 */
class VerificationCallback(val consentAction: ShareEmailConsentAction, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        consentAction.invoke()
    }
}
