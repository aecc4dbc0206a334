package com.syrino.android.features.emailverification.models

import com.syrino.android.app.models.strings.MNString

/**
 * Where the check of an email verification code stands: nothing entered yet, being checked,
 * rejected (with the message to show), or accepted.
 */
sealed class EmailVerificationState {
    object Empty : EmailVerificationState()
    object Verifying : EmailVerificationState()
    data class Error(val errorMessage: MNString) : EmailVerificationState()
    object Success : EmailVerificationState()
}
