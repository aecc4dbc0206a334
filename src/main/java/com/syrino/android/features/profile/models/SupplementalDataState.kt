package com.syrino.android.features.profile.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person

/**
 * Where a profile's supplemental data (gamification summary, streaks) stands: not asked for yet
 * (Empty carries what starts the load), loading, loaded, or failed (with the person, or with the
 * error and what retries).
 */
sealed class SupplementalDataState {

    /** Nothing loaded yet; launch starts loading. */
    class Empty(val launch: () -> Unit) : SupplementalDataState()

    object Loading : SupplementalDataState()

    object Success : SupplementalDataState()

    /** Loading failed for this person. */
    class Failure(val person: Person) : SupplementalDataState()

    /** Loading failed with this error; onRetry runs the retry action. */
    class Error(val error: CommandError, private val retryAction: MNAction) : SupplementalDataState() {
        fun onRetry() {
            retryAction.run()
        }
    }
}
