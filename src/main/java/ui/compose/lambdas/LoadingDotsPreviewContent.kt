/*
 * Preview content that shows a default LoadingDotsComponent inside a Box aligned to the top start,
 * themed through ThemeModifiers over the theme's surface color.
 */
package ui.compose.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsComponent
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsModel

import styling.ThemeModifiers

@Composable
fun LoadingDotsPreviewContent() {
  // The surface background modifier is passed into applyTheme together with the current composer,
  // instead of being chained after it.
  Box(
    modifier = ThemeModifiers.applyTheme(MNTheme, currentComposer, 6, Modifier.background(MNTheme.colors.surface)),
    contentAlignment = Alignment.TopStart
  ) {
    LoadingDotsComponent(model = LoadingDotsModel())
  }
}
