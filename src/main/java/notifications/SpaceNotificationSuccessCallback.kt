package notifications

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.SolmeBex
import java.io.Serializable
import timber.log.Timber

/**
 * Runs once the server has saved a space's notification switch: the cached space takes the new
 * value, so other screens show it without a refetch.
 */
class SpaceNotificationSuccessCallback(
    @JvmField val spaceId: Long,
    @JvmField val enabled: Boolean
) : MNAction, Serializable {

    override fun runThrows() {
        Timber.d("Updated notifications of space $spaceId to $enabled")
        (Spaces[spaceId] as? SolmeBex)?.receiveNotifications = enabled
    }
}
