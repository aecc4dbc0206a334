/*
 * Declares suspend calls that send a verification email to a named person and check a code, each
 * yielding success or a CommandError.
 */
package com.syrino.android.features.emailverification.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

interface EmailVerificationService {
  suspend fun sendVerificationEmail(email: String, firstName: String, lastName: String): SimpleResult<Boolean, CommandError>?

  suspend fun verifyEmail(code: String): SimpleResult<Boolean, CommandError>?
}
