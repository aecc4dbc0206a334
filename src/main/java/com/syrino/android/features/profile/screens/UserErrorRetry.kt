/*
 * When invoked, runs the retry callback of a UserState that must be in its error state.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.UserState

internal class UserErrorRetry(private val state: UserState) {
    /**
     * The cast throws ClassCastException unless the state is UserState.Error.
     */
    suspend operator fun invoke() {
        (state as UserState.Error).onRetry()
    }
}
