/*
 * Turns the callback-based NetworkPresenter email requests into suspend functions. Each call
 * creates a CompletableDeferred, hands NetworkPresenter the main activity plus success and failure
 * callbacks that complete it, then awaits it.
 */
package com.syrino.android.features.emailverification.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class EmailVerificationServiceImpl : EmailVerificationService {

  override suspend fun sendVerificationEmail(
    email: String,
    firstName: String,
    lastName: String,
  ): SimpleResult<Boolean, CommandError>? {
    // Whichever callback runs first completes this; a later complete call has no effect, so the
    // first outcome wins.
    val deferred = CompletableDeferred<SimpleResult<Boolean, CommandError>?>()
    NetworkPresenter.sendVerificationEmail(
      MBApplication.mainActivity,
      email,
      firstName,
      lastName,
      { _ -> deferred.complete(SimpleResult.Success(true)) },
      { error -> deferred.complete(SimpleResult.Failure(error)) },
    )
    // Suspends until a callback completes the deferred; the success payload is discarded and
    // reported as Success(true).
    return deferred.await()
  }

  override suspend fun verifyEmail(
    code: String,
  ): SimpleResult<Boolean, CommandError>? {
    val deferred = CompletableDeferred<SimpleResult<Boolean, CommandError>?>()
    NetworkPresenter.verifyEmail(
      MBApplication.mainActivity,
      code,
      { _ -> deferred.complete(SimpleResult.Success(true)) },
      { error -> deferred.complete(SimpleResult.Failure(error)) },
    )
    return deferred.await()
  }
}
