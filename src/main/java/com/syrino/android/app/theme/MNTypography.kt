package com.syrino.android.app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.syrino.android.R
import com.syrino.android.data.constants.FontWeights

/**
 * A fresh MNTypography is the fallback, so reads outside any provider still get values.
 */
val LocalMNTypography = staticCompositionLocalOf { MNTypography() }

/**
 * Six Roboto files, one per listed weight. Text styles pick a file from this family by FontWeight.
 */
val fontFamily = FontFamily(
  Font(R.font.roboto_light, FontWeight.Light),
  Font(R.font.roboto_regular, FontWeight.Normal),
  Font(R.font.roboto_medium, FontWeight.Medium),
  Font(R.font.roboto_bold, FontWeight.Bold),
  Font(R.font.roboto_extrabold, FontWeight.ExtraBold),
  Font(R.font.roboto_black, FontWeight.Black),
)

// Name of the matching FontWeights entry, or "Unknown" if none matches
private fun FontWeight.displayName(): String =
  FontWeights.entries.firstOrNull { it.fontWeight == this }?.name ?: "Unknown"
