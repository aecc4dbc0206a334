/*
 * Suspends for three seconds, then sets the given Boolean state to false.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

private class AvatarLocationCoroutine(val state: MutableState<Boolean>) {
    suspend fun run() {
        delay(3000)
        state.value = false
    }
}
