package actions

import app.dispatch5.DeleteAccountConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import java.io.Serializable

/**
 * Clicks on the delete-account screen. Kind 0, a checkbox: the delete button is enabled only
 * while the confirm box, and for an active Apple subscription its box too, are checked. Kind 1,
 * the delete button: the account is deleted ([DeleteAccountConsumer] branch 0).
 */
class SettingsDeleteConsumer<T>(
    @JvmField val fragment: SettingsDeleteAccountFragment,
    @JvmField val kind: Int
) : MNConsumer<T>, Serializable {

    override fun acceptThrows(clicked: T) {
        when (kind) {
            0 -> {
                val appleAcknowledged = !User.current().hasActiveAppleSubscription ||
                    fragment.appleSubscriptionCheckBox.model.isChecked
                val canDelete = fragment.confirmCheckBox.model.isChecked && appleAcknowledged
                fragment.deleteButton.model.markEnabled(canDelete)
            }
            1 -> DeleteAccountConsumer(fragment, 0).accept(clicked)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
