/*
 * Handles the result of resending a verification email, with kind choosing the branch. Kind 0
 * expects validation data and shows a success toast. Any other kind expects a command error and
 * shows it in an error toast. Both branches clear the model's loading flag.
 */
package migration.verify.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.migration.viewmodels.SentVerifyEmailModel
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

class VerifyEmailCallback(private val model: SentVerifyEmailModel, private val kind: Int) : MNConsumer<Any>, Serializable {
    
    override fun acceptThrows(o: Any) {
        when (kind) {
            0 -> {
                // The cast works as a type check: a value of any other type throws
                // ClassCastException before the loading flag is cleared.
                o as EmailValidationData
                model.isLoading.value = false
                ToastUtil.showSuccess(R.string.alert_auth_resend_verification_success)
            }

            else -> {
                val error = o as CommandError
                model.isLoading.value = false
                ToastUtil.showError(error)
            }
        }
    }
}
