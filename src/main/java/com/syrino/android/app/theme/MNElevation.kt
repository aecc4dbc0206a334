package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Elevation set of the design system, provided by MNTheme beside spaces, radii and shapes. No
 * screen reads a level from it yet.
 */
@Immutable
class MNElevation

/** Elevation outside any MNTheme: the default set. */
val LocalMNElevation = staticCompositionLocalOf { MNElevation() }
