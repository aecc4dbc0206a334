package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Runs [function] as an action. Kind 0 is the success step of SpaceAboutLauncher: like its error
 * step (RoutingConsumer kind 8) it first closes the loading dialog the launcher put up, then hands
 * over to the caller's function.
 */
class FunctionRunner(
    @JvmField val function: () -> Any?,
    @JvmField val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                LoadingDialog.close()
                function()
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
