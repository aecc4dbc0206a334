package app.callbacks

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

internal suspend fun PopulateUserAction(
    fragmentModel: ProfileEditFragmentModel,
    shouldForceReload: Boolean,
    scrollTarget: ProfileEditScrollTarget?
) {
    // Both arguments are passed on unchanged; a null scrollTarget opens the screen at the top.
    fragmentModel.populateUser(shouldForceReload, scrollTarget ?: ProfileEditScrollTarget.None)
}
