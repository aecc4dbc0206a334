package app.live.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import java.io.Serializable

/**
 * The second choice of a live broadcast dialog whose first choice leaves; [kind] selects it.
 */
class LiveBroadcastSecondaryAction(
    private val fragment: LiveBroadcastFragment,
    private val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            // The room reached its limit: the host stays and opens the room's settings instead.
            else -> LiveBroadcastSettingsFragment.create(fragment.getLiveBroadcast()).show()
        }
    }
}
