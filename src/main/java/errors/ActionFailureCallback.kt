package errors

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Receives the failure of a wallet request: it is logged and shown, then [action] runs, the same
 * completion the success path runs, so the screen leaves its busy state. [kind] names the request:
 * 22, 24 and 26 create a wallet (onboarding, legacy internal, wallet management), 23 buys the
 * bundle with the chosen wallet, 27 unlinks a wallet.
 */
class ActionFailureCallback(@JvmField val kind: Int, @JvmField val action: MNAction) :
    MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        when (kind) {
            22, 24, 26 -> Timber.e("Failed to create wallet: " + error.message)
            23 -> Timber.e("Failed to buy the bundle with the wallet: " + error.message)
            27 -> Timber.e("Failed to unlink wallet: " + error.message)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
        DialogUtil.showError(error)
        action.run()
    }
}
