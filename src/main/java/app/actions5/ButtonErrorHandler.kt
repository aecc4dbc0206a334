package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Failure of the request a button started (kind 2, leaving a space): the button leaves its busy
 * state so it can be tapped again, and the error is shown.
 */
class ButtonErrorHandler(@JvmField val button: LegacyButtonModel, @JvmField val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (kind) {
            2 -> {
                button.markIdle()
                DialogUtil.showError(error)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
