/*
 * Resolves an MNColor against the current composition's context and wraps the result as a Compose
 * Color.
 */
package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.app.models.colors.MNColor

@Composable
fun MNColor.get(): Color {
  val color = get(LocalContext.current)

  return Color(color)
}
