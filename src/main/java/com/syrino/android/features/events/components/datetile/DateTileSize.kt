/*
 * Defines three date tile sizes, each pairing a minimum side with composable providers of the
 * month and day text styles, which DateTileComponent reads when laying out.
 */
package com.syrino.android.features.events.components.datetile

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import ui.compose.previews.BigDayTextStyle
import ui.compose.previews.DateTileHeadingStyle
import ui.compose.previews.BigMonthTextStyle
import com.syrino.android.app.theme.MNTheme
import ui.compose.previews.DefaultMonthTextStyle
import ui.compose.previews.SmallDayTextStyle
import ui.compose.previews.SmallMonthTextStyle

enum class DateTileSize(
  val minSize: Dp,
  val monthTextStyle: @Composable () -> MNTextStyle,
  val dayTextStyle: @Composable () -> MNTextStyle,
) {
    /**
     * Minimum sides grow from 32 to 44 to 50 dp across Small, Default and Big.
     */
    Small(
      32.dp,
      SmallMonthTextStyle,
      SmallDayTextStyle,
    ),
    Default(
      44.dp,
      DefaultMonthTextStyle,
      DateTileHeadingStyle.INSTANCE as @Composable () -> MNTextStyle,
    ),
    Big(
      50.dp,
      BigMonthTextStyle,
      BigDayTextStyle,
    )
}
