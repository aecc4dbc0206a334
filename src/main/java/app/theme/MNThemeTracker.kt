/*
 * Pairs the current theme data with a has-executed-at-least-once flag.
 */
package app.theme

import com.syrino.android.features.theme.data.ThemeData

data class MNThemeTracker(
    val hasExecutedAtLeastOnce: Boolean,
    val themeData: ThemeData,
)
