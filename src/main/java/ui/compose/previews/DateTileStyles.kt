package ui.compose.previews

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.events.components.datetile.DateTileStyle

/*
 * The text styles and colours of the event date tile, read from the theme during composition:
 * the month and day styles per tile size, and the colours of the filled, border and grey tiles.
 */

/** Month line of a small tile. */
val SmallMonthTextStyle: @Composable () -> MNTextStyle = { MNTheme.typography.labelSmallBold }

/** Day line of a small tile. */
val SmallDayTextStyle: @Composable () -> MNTextStyle = { MNTheme.typography.heading5 }

/** Month line of a default tile. */
val DefaultMonthTextStyle: @Composable () -> MNTextStyle = { MNTheme.typography.labelMediumBold }

/** Month line of a big tile. */
val BigMonthTextStyle: @Composable () -> MNTextStyle = { MNTheme.typography.labelLargeBold }

/** Day line of a big tile. */
val BigDayTextStyle: @Composable () -> MNTextStyle = { MNTheme.typography.heading3 }

/** A filled tile takes the network's button colour... */
val FilledBackgroundColor: @Composable () -> Color = { MNTheme.colors.fillButtonTheme }

/** ...with the text colour made for it. */
val FilledTextColor: @Composable () -> Color = { MNTheme.colors.textOnButtonTheme }

/** A border tile is outlined in the network's button colour... */
val BorderOutlineColor: @Composable () -> Color = { MNTheme.colors.fillButtonTheme }

/** ...around primary text. */
val BorderTextColor: @Composable () -> Color = { MNTheme.colors.textPrimary }

/** A grey tile sits on the secondary fill... */
val GreyBackgroundColor: @Composable () -> Color = { MNTheme.colors.fillSecondary }

/** ...with primary text. */
val GreyTextColor: @Composable () -> Color = { MNTheme.colors.textPrimary }

/**
 * The colour modifier of a tile in [style]: kind 0 draws its border, kind 1 fills its
 * background, both in the theme's small rounded shape.
 */
fun DateTileStyleModifier(style: DateTileStyle, kind: Int): @Composable Modifier.() -> Modifier = {
    when (kind) {
        0 -> border(1.dp, style.borderColor!!(), MNTheme.shapes.small)
        1 -> background(style.backgroundColor!!(), MNTheme.shapes.small)
        else -> throw IllegalStateException("Unknown kind $kind")
    }
}
