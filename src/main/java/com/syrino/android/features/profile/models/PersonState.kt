package com.syrino.android.features.profile.models

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget

/**
 * Loading state of the person a profile screen shows.
 */
sealed class PersonState {
    data object Empty : PersonState()

    data object Loading : PersonState()

    /** The fetch failed; [onRetry] fetches again. */
    class Error(
        val error: CommandError,
        private val retryCallback: suspend () -> Unit
    ) : PersonState() {
        suspend fun onRetry() = retryCallback()
    }

    /**
     * The person loaded. [onEditClick] opens the edit screen at a target; [scrollTargetState] is
     * the section to scroll to once, null after that scroll.
     */
    data class Success(
        val person: Person,
        val onEditClick: (ProfileEditScrollTarget) -> Unit,
        val scrollTargetState: ProfileScrollTargetState? = null
    ) : PersonState()
}
