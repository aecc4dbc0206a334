package com.syrino.android.features.emailverification.screens

import androidx.compose.runtime.Composable
import app.emailverification.compose.EmailVerificationDefaultPreview
import app.emailverification.compose.EmailVerificationErrorPreview
import app.emailverification.compose.EmailVerificationSuccessPreview

/**
 * Each preview lambda is a top-level val, so it is created once and every caller reuses that
 * instance.
 */
internal val lambda1: @Composable () -> Unit = { EmailVerificationDefaultPreview() }
internal val lambda2: @Composable () -> Unit = { EmailVerificationErrorPreview() }
internal val lambda3: @Composable () -> Unit = { EmailVerificationSuccessPreview() }
