/*
 * Composable modifier extension that blurs whatever it modifies with a 20 dp radius.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp

val ProfileBlurModifier: @Composable Modifier.() -> Modifier = { blur(20.dp) }
