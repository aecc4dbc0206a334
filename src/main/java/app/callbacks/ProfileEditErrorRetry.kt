package app.callbacks

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

/**
 * Retry of a failed profile-edit load, held by the error state: populates the user again with the
 * same refresh flag and scroll target as the attempt that failed.
 */
class ProfileEditErrorRetry(
    private val model: ProfileEditFragmentModel,
    private val refresh: Boolean,
    private val scrollTarget: ProfileEditScrollTarget
) : suspend () -> Unit {
    override suspend fun invoke() {
        model.populateUser(refresh, scrollTarget)
    }
}
