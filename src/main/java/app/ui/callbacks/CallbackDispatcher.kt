package app.ui.callbacks

import app.dispatch.SwitchBiConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Results of settings requests, chosen by [kind]. 5: saving the GIF autoplay choice failed; the
 * error is shown and [target], the save's completion, still runs. 8: the per-space notification
 * settings arrived; the settings screen in [target] gets one labelled switch per space.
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
            8 -> {
                val fragment = target as SettingsNotificationsFragment
                for (data in value as List<NotificationSettingsData>) {
                    fragment.addLabeledSwitch(
                        data.label,
                        data.description,
                        data.value,
                        SwitchBiConsumer(fragment, data) as MNBiConsumer<SettingsSwitchModel, Boolean>,
                    )
                }
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
