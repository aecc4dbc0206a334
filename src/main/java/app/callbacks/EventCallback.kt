package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Error handler of the main container's first navigation (kind 4: launching the custom landing
 * space): the error is logged and [onDone] still runs, so the container finishes its setup.
 */
class EventCallback(val onDone: (() -> Unit)?, val kind: Int) :
    (CommandError) -> Unit, MNConsumer<CommandError>, Serializable {

    override fun invoke(error: CommandError) {
        Timber.w("Initial navigation failed: ${error.message}")
        onDone?.invoke()
    }

    override fun acceptThrows(error: CommandError) {
        invoke(error)
    }
}
