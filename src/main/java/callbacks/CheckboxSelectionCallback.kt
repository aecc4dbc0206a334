package callbacks

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Receives an activity result (result code, data); [kind] 2 reads the Google sign-in result and
 * gives the account's server auth code to [onSuccess], or a failure to [onError].
 */
class CheckboxSelectionCallback(
    val onError: Any?,
    val onSuccess: Any?,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun accept(first: Any?, second: Any?) {
        when (kind) {
            2 -> {
                val errorCallback = onError as MNConsumer<CommandError>
                val successCallback = onSuccess as MNConsumer<String>
                try {
                    val account = GoogleSignIn.getSignedInAccountFromIntent(second as Intent?)
                        .getResult(ApiException::class.java)
                    val authCode = account?.serverAuthCode
                    if (authCode == null) {
                        errorCallback.accept(CommandError.ssoFailure())
                    } else {
                        successCallback.accept(authCode)
                    }
                } catch (e: ApiException) {
                    // Backing out of the account chooser is a cancel, not a failure.
                    errorCallback.accept(
                        if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) CommandError.canceledOperation()
                        else CommandError.ssoFailure()
                    )
                }
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
