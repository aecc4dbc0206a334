/*
 * Handles a switch change on the notification settings screen, and kind picks the channel: 0 is
 * email and any other value is push. Each path that saves writes the new value with
 * setNotificationDeliverySetting on the current user, then calls updateBoxVisibility and
 * saveNotificationChange. The one exception is turning push on while the device has notifications
 * off: the switch is set back and a dialog is shown instead.
 */
package app.actions5

import android.content.Intent

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class NotificationToggleConsumer(private val fragment: SettingsNotificationsFragment, private val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(p0: Any?, p1: Any?) {
        val model = p0 as SettingsSwitchCardModel?
        val isToggled = p1 as Boolean?
        when (kind) {
            0 -> {
                Timber.d("Toggling Email Updates: $isToggled")
                // The email frequency box is hidden when email is turned off. A null toggle value
                // throws here because of the non-null assertion.
                fragment.emailFrequencyBox?.model?.toggleGone(!isToggled!!)
                User.current().setNotificationDeliverySetting("email", isToggled!!)
                fragment.updateBoxVisibility()
                SettingsNotificationsFragment.saveNotificationChange(true)
            }
            else -> {
                // Only turning push on is checked against the device setting, so turning it off
                // always takes the else branch.
                if (isToggled!! && !AppUtil.areNotificationsEnabled()) {
                    // The switch goes back to off and the user's push setting is not written on
                    // this path.
                    model!!.setToggled(false).markDirty()
                    DialogUtil.showPushNotificationsDisabledDialog()
                } else {
                    Timber.d("Toggling Mobile Push Updates: $isToggled")
                    User.current().setNotificationDeliverySetting("push", isToggled)
                    if (isToggled) {
                        val context = fragment.requireContext()
                        // Turning push on starts RegistrationIntentService. requireContext throws
                        // if the fragment is not attached.
                        context.startService(Intent(context, RegistrationIntentService::class.java))
                    }
                    fragment.updateBoxVisibility()
                    SettingsNotificationsFragment.saveNotificationChange(true)
                }
            }
        }
    }
}
