package app.callbacks

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

internal suspend fun PopulateUserAction(
    fragmentModel: ProfileEditFragmentModel,
    shouldForceReload: Boolean,
    scrollTarget: ProfileEditScrollTarget?
) {
    // Both arguments are passed on unchanged, and a null scrollTarget goes through as null.
    fragmentModel.populateUser(shouldForceReload, scrollTarget)
}
