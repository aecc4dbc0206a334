/*
 * Renders the stats string as a heading5 title in the primary text color, with the theme's
 * horizontal spacing on both sides. It takes a RowScope receiver, so it can only be placed inside
 * a Row.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

object ProfileHeadingText {
  @Composable
  operator fun RowScope.invoke() {
    TextComponent(
      TextModel(
        text = MNString.fromStringRes(R.string.stats),
        textColor = MNTheme.colors.textPrimary
      ),
      style = MNTheme.typography.heading5,
      modifier = Modifier.padding(horizontal = MNTheme.spaces.spacing150),
    )
  }
}
