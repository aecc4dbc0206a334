/*
 * Composable modifier extension that renders content fully transparent with alpha zero.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

val ProfileAlphaModifier: @Composable Modifier.() -> Modifier = { alpha(0.0f) }
