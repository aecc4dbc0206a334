package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Lowers the "location is being updated" flag again a moment after the guessed location was
 * cleared, long enough for the change to show.
 */
class DelayedLocationReset(
    private val updatingLocation: MutableState<Boolean>,
    @Suppress("unused") private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(RESET_DELAY_MS)
        updatingLocation.value = false
    }

    private companion object {
        const val RESET_DELAY_MS = 300L
    }
}
