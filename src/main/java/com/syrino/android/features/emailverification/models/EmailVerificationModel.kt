/*
 * Snapshot of the email verification screen: the code field, target email, verification state,
 * resend delay and the callbacks the UI calls back into.
 */
package com.syrino.android.features.emailverification.models

import androidx.compose.foundation.text.input.TextFieldState

data class EmailVerificationModel(
    val codeState: TextFieldState = TextFieldState(),
    val email: String = "",
    val emailVerificationState: EmailVerificationState = EmailVerificationState.Empty,
    var resendDelay: Long = 0L,
    val displaySuccessStateInScreen: Boolean = true,
    val onCodeChange: (String) -> Unit = {},
    val onVerifyClick: () -> Unit = {},
    val onResendClick: () -> Unit = {},
    val onSuccessScreenComplete: () -> Unit = {},
)
