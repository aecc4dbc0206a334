/*
 * Wraps content in the design-system theme by delegating to MNThemeComposable, which receives
 * every optional provider and the dark-mode override. A composition-local tracker records whether
 * a theme has already been set up higher in the tree. The first, outermost call seeds colors,
 * ripple, typography, elevation, shapes, spaces and radii from the intermediate network's theme
 * and the device dark mode, then runs MNThemeComposable inside those values. Nested calls skip the
 * seeding and go straight to MNThemeComposable.
 */
package com.syrino.android.app.theme

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.LayoutDirection
import app.theme.MNThemeComposable
import app.theme.MNThemeTracker

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.isDarkMode
import com.syrino.android.features.theme.data.ThemeData

val LocalMNThemeTracker = staticCompositionLocalOf { MNThemeTracker(false, ThemeData()) }

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MNTheme(
  isDarkTheme: Boolean? = null,
  layoutDirectionProvider: (@Composable () -> LayoutDirection)? = null,
  themeDataProvider: (@Composable () -> ThemeData)? = null,
  rippleConfigurationProvider: (@Composable () -> RippleConfiguration)? = null,
  typographyProvider: (@Composable () -> MNTypography)? = null,
  elevationProvider: (@Composable () -> MNElevation)? = null,
  shapesProvider: (@Composable () -> MNShapes)? = null,
  spacesProvider: (@Composable () -> MNSpaces)? = null,
  radiiProvider: (@Composable () -> MNRadii)? = null,
  content: @Composable () -> Unit,
) {
  // MNThemeComposable returns a composable, and the trailing () invokes it. Wrapping the call in a
  // lambda lets both branches below run the same call, and lets the else branch pass it as
  // CompositionLocalProvider content.
  val themeContent = @Composable {
    MNThemeComposable(
      content = content,
      themeDataProvider = themeDataProvider,
      darkModeOverride = isDarkTheme,
      rippleConfigurationProvider = rippleConfigurationProvider,
      layoutDirectionProvider = layoutDirectionProvider,
      typographyProvider = typographyProvider,
      elevationProvider = elevationProvider,
      shapesProvider = shapesProvider,
      spacesProvider = spacesProvider,
      radiiProvider = radiiProvider
    )()
  }
  val isMNThemeInitialized = LocalMNThemeTracker.current.hasExecutedAtLeastOnce

  // Before the theme has run once, provide the default theme values from the intermediate network synchronously
  if (isMNThemeInitialized) {
    themeContent()
  } else {
    val defaultTheme = Network.intermediate(true).theme
    // Setting the flag to true inside the provider makes any MNTheme nested in content take the
    // first branch, so the defaults are not seeded again.
    val mnThemeTracker = LocalMNThemeTracker.current.copy(
      hasExecutedAtLeastOnce = true,
      themeData = defaultTheme
    )
    // These seeded colors follow the device setting read from the Context, even when isDarkTheme
    // is passed.
    val colors = getMNColors(
      isDarkMode = LocalContext.current.isDarkMode(),
      themeData = defaultTheme
    )
    // Every local is provided before themeContent runs, so code reached through MNThemeComposable
    // reads these defaults instead of the staticCompositionLocalOf fallbacks.
    CompositionLocalProvider(
      LocalMNThemeTracker provides mnThemeTracker,
      LocalMNColors provides colors,
      LocalRippleConfiguration provides getMNRippleConfiguration(colors),
      LocalMNTypography provides MNTypography(),
      LocalMNElevation provides MNElevation(),
      LocalMNShapes provides MNShapes(),
      LocalMNSpaces provides MNSpaces(),
      LocalMNRadii provides MNRadii(),
      content = themeContent
    )
  }
}
