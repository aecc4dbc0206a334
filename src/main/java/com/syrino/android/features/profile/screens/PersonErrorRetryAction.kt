/*
 * Runs the retry of an error state; callers must pass PersonState.Error.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.PersonState

suspend fun PersonErrorRetryAction(state: PersonState) {
  val err = state as PersonState.Error
  err.onRetry()
}
