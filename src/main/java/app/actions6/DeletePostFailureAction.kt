package app.actions6

import app.callbacks.adapters.ResultRouter
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Failure of the introduction-post delete (kind 4): hands the error to the captured router.
 */
class DeletePostFailureAction(@JvmField val router: ResultRouter, @JvmField val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (kind) {
            4 -> MNCallback.safeInvoke(router, error)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
