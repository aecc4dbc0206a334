package buttons

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import java.io.Serializable

/**
 * Buttons of the large profile prompt cards. Kind 27 (notifications prompt, "phone settings")
 * opens the system's notification settings of the app. Kind 28 (segment prompt, "allow") opens
 * the profile editor at the network's primary custom field. Kind 29 (segment prompt, "skip now")
 * leaves the card as it is.
 */
class PromptButtonAction(@JvmField val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            27 -> AppUtil.launchNotificationSettings()
            28 -> ProfileEditFragment.create(
                ProfileEditScrollTarget.CustomField(Network.current().primaryCustomField.id)
            ).show()
            29 -> Unit
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
