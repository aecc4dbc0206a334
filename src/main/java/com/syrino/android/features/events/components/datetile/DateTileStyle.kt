/*
 * Defines three color schemes for a date tile; a null border or background provider means that
 * layer is left out, since DateTileComponent applies each only when present.
 */
package com.syrino.android.features.events.components.datetile

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.compose.previews.BorderOutlineColor
import ui.compose.previews.BorderTextColor
import ui.compose.previews.FilledBackgroundColor
import ui.compose.previews.FilledTextColor
import ui.compose.previews.GreyBackgroundColor
import ui.compose.previews.GreyTextColor

enum class DateTileStyle(
    val borderColor: @Composable (() -> Color)?,
    val backgroundColor: @Composable (() -> Color)?,
    val textColor: @Composable () -> Color,
) {
    /**
     * FILLED and GREY paint a background with no border; BORDER draws an outline with no fill.
     */
    FILLED(null, FilledBackgroundColor, FilledTextColor),
    BORDER(BorderOutlineColor, null, BorderTextColor),
    GREY(null, GreyBackgroundColor, GreyTextColor)
}
