/*
 * Holds three top-level composable lambdas, each calling one email verification preview
 * composable, so a single stored instance can be passed wherever composable content is expected.
 */
package com.syrino.android.features.emailverification.screens

import androidx.compose.runtime.Composable
import app.emailverification.compose.EmailVerificationDefaultPreview
import app.emailverification.compose.EmailVerificationErrorPreview
import app.emailverification.compose.EmailVerificationSuccessPreview

internal val defaultPreviewLambda: @Composable () -> Unit = { EmailVerificationDefaultPreview() }
internal val errorPreviewLambda: @Composable () -> Unit = { EmailVerificationErrorPreview() }
internal val successPreviewLambda: @Composable () -> Unit = { EmailVerificationSuccessPreview() }
