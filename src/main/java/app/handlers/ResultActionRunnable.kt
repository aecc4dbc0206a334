package app.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Hands the result of an email verification request to its callbacks, on the thread it is run
 * on (the UI thread): success runs [onSuccess], a failure gives its error to [onFailure], and a
 * missing result counts as a generic failure. Kind 0 comes from the web UI's verification, kind 1
 * from the email update screen; both report the same way.
 */
class ResultActionRunnable(
    val result: SimpleResult<Boolean, CommandError>?,
    val onSuccess: MNAction?,
    val onFailure: MNConsumer<CommandError>?,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (result) {
            is SimpleResult.Success -> MNCallback.safeInvoke(onSuccess)
            is SimpleResult.Failure -> MNCallback.safeInvoke(onFailure, result.error)
            null -> MNCallback.safeInvoke(onFailure, CommandError.genericError())
        }
    }
}
