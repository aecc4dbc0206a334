/*
 * Handles the leave-network settings screen. Kind 0 runs when the leave button is pressed and
 * calls App.leaveNetwork with SettingsClickConsumer kind 3 as its callback. Any other kind runs
 * when a check box changes and works out again whether the leave button is enabled.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.ui.components.CheckBoxModel

import java.io.Serializable

class SettingsLeaveConsumer(private val fragment: SettingsLeaveFragment, private val kind: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(p0: Any) {
        when (kind) {
            0 -> { val model = p0 as ButtonModel
                App.leaveNetwork(fragment, SettingsClickConsumer(3))
            }
            else -> { val model = p0 as CheckBoxModel
                val button = fragment.leaveButton.model
                // Leaving needs the confirmation box, plus the Apple box while an Apple subscription is active
                val enabled = if (fragment.confirmCheckBox.model.isChecked) {
                    val hasAppleSubscription = User.current().hasActiveAppleSubscription
                    // For example, with confirm checked, an Apple subscription active and the
                    // Apple box unchecked, this is !(true && true), so the button stays disabled.
                    // With no Apple subscription the Apple box is ignored.
                    !(hasAppleSubscription && !fragment.appleSubscriptionCheckBox.model.isChecked)
                } else {
                    false
                }
                // The result is set on every check box change, so unchecking confirm disables the
                // button again.
                button.markEnabled(enabled)
            }
        }
    }
}
