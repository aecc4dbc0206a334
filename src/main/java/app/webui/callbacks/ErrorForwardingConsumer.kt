package app.webui.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Conversion utility for forwarding [CommandError] as callback params.
 */
val ErrorForwardingConsumer = { callback: (error: CommandError) -> Unit ->
    MNConsumer<CommandError> { t ->
        callback(t)
    }
}
