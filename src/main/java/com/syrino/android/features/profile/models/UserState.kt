package com.syrino.android.features.profile.models

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.models.CustomField

/**
 * Loading state of the current user on the profile edit screen.
 */
sealed class UserState {
    data object Empty : UserState()

    data object Loading : UserState()

    /** Refreshing the user failed; [onRetry] loads again. */
    class Error(
        val error: CommandError,
        private val retryCallback: suspend () -> Unit
    ) : UserState() {
        suspend fun onRetry() = retryCallback()
    }

    /** The user loaded, with the edit callbacks of the screen. */
    data class Success(
        val user: User,
        val onCustomFieldEditClick: (CustomField) -> Unit,
        val onCustomFieldClearClick: (CustomField) -> Unit,
        val onLocationEdit: () -> Unit,
        val scrollTargetState: ScrollTargetState?,
        val aboutMeState: GeneratedAboutMeState,
        val textFieldValues: TextFieldValues = TextFieldValues()
    ) : UserState()
}
