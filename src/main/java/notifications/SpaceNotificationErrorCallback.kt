package notifications

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Receives a failure to save a space's notification switch (kind 4): it is logged and shown.
 */
class SpaceNotificationErrorCallback(
    @JvmField val spaceId: Long,
    @JvmField val kind: Int
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        when (kind) {
            4 -> {
                Timber.e("Failed to update notifications of space $spaceId: ${error.message}")
                DialogUtil.showError(error)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
