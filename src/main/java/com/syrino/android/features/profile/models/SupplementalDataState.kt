package com.syrino.android.features.profile.models

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person

/**
 * Loading state of a profile's supplemental data (spaces, events, custom fields, gamification).
 */
sealed class SupplementalDataState {
    /** Not loaded yet; [onFetch] starts the load. */
    class Empty(val onFetch: () -> Unit) : SupplementalDataState()

    data object Loading : SupplementalDataState()

    data object Success : SupplementalDataState()

    /** The load failed with [error]; [onRetry] loads again. */
    class Error(val error: CommandError, val onRetry: () -> Unit) : SupplementalDataState()

    /** The load failed for [person], null when no person was shown at the time. */
    data class Failure(val person: Person?) : SupplementalDataState()
}
