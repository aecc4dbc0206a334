package app.profilephoto

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel

/**
 * Runs when the camera opened from the onboarding profile-photo screen closes (kind 1). When the
 * user now has a photo, the screen's avatar and its add/delete button follow it; a cancelled camera
 * leaves the screen as it was.
 */
class ProfilePhotoCameraHandler(
    @JvmField val model: ExternalProfilePhotoFragmentModel,
    @JvmField val kind: Int,
) : OnDialogDismissListener {
    override fun onDismiss(dismissResult: Intent?) {
        when (kind) {
            1 -> if (!User.current().isDefaultAvatar) {
                ExternalProfilePhotoFragmentModel.applyLeadingAvatar(model.avatarModel)
                model.updateAddDeleteProfilePhotoButtonText(model.addDeleteProfilePhotoButtonModel, false)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
