package app.ui.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Results of settings requests, chosen by [kind]. 5: saving the GIF autoplay choice failed; the
 * error is shown and [target], the save's completion, still runs. 8: the first page of per-space
 * notification settings arrived; the settings screen in [target] gets one labelled switch per space.
 */
class CallbackDispatcher<T>(@JvmField val target: Any?, @JvmField val kind: Int) : MNConsumer<T>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: T) {
        when (kind) {
            5 -> {
                val error = value as CommandError
                Timber.e("Failed to update user Gif Autoplay toggle: ${error.message}")
                DialogUtil.showError(error)
                (target as () -> Unit).invoke()
            }
            // The first page of spaces: a switch each, and See all when more follow
            // (callbacks.CallbackDispatcher kind 8 builds them).
            8 -> callbacks.CallbackDispatcher(target as SettingsNotificationsFragment, 8).accept(value)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
