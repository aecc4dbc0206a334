/*
 * Lets composables submit a verification code with plain Kotlin callbacks by converting them into
 * the flow's MNAction and MNConsumer types.
 */
package app.emailverification.compose

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment

class EmailVerificationCodeHandler(
    private val fragment: EmailVerificationFragment
) : (String, () -> Unit, (String) -> Unit) -> Unit {
    /**
     * A failure reaches onError as its message, or as an empty string when the message is null.
     */
    override fun invoke(code: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        // Hands the code to the verification flow, adapting the callbacks to its types
        fragment.verificationFlowArgument.accept(
            code,
            MNAction { onSuccess() },
            MNConsumer { onError(it.message.orEmpty()) }
        )
    }
}
