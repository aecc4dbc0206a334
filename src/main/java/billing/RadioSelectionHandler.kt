package billing

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.components.CheckBoxComponent
import java.io.Serializable
import timber.log.Timber

/**
 * The email frequency choice on the notification settings: the digest item turns the
 * "email_digest" delivery setting on, the activity item turns it off, and the change is saved.
 */
class RadioSelectionHandler(@JvmField val fragment: SettingsNotificationsFragment) :
    MNBiConsumer<CheckBoxComponent, String>, Serializable {

    override fun accept(checkBox: CheckBoxComponent, itemId: String) {
        val digest = itemId == "email_freq:digest"
        Timber.d("Email frequency selected: $itemId")
        User.current().setNotificationDeliverySetting("email_digest", digest)
        SettingsNotificationsFragment.saveNotificationChange(digest)
    }
}
