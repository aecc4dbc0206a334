/*
 * Reacts to edits in sign-up form fields. Modes 0, 1 and 2 enable the create-account button on any
 * edit. Any other mode treats the value as the new password and runs the password check delay only
 * when it differs from the last validated password.
 */
package app.onboarding

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel

import java.io.Serializable

class SignUpFieldListener(
    private val model: ExternalSignUpFragmentModel,
    private val mode: Int
) : MNBiConsumer<EditModel, Any?>, Serializable {
    override fun accept(editModel: EditModel, value: Any?) {
        when (mode) {
            0, 1, 2 -> model.createAccountButtonModel.markEnabled(true)
            else -> {
                val signUpModel = model
                // The nullable cast accepts null, and null is then compared like any other value.
                val password = value as String?
                if (password != signUpModel.lastValidatedPassword) {
                    signUpModel.passwordCheckDelay.run()
                }
            }
        }
    }
}
