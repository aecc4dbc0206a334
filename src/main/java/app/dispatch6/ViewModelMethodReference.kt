/*
 * Wraps a no-argument call to one of two view model actions, chosen by type, for use where a
 * Function0 is expected.
 */
package app.dispatch6

import com.syrino.android.features.emailverification.models.EmailUpdateViewModel
import com.syrino.android.features.emailverification.models.EmailVerificationViewModel

class ViewModelMethodReference(
    val type: Int,
    private val viewModel: Any // EmailVerificationViewModel or EmailUpdateViewModel
) : Function0<Any> {
    override fun invoke(): Any {
        when (type) {
            // Type 0 needs an EmailVerificationViewModel and any other type an
            // EmailUpdateViewModel; a mismatch throws on invoke.
            0 -> (viewModel as EmailVerificationViewModel).handleVerifyClick()
            else -> (viewModel as EmailUpdateViewModel).saveEmail()
        }
        return Unit
    }
}
