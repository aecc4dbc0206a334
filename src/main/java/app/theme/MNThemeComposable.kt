/*
 * Wraps composable content in one CompositionLocalProvider that overrides only the theme locals
 * whose providers or overrides were given, so every other local is inherited from the enclosing
 * composition. invoke collects the provided values into a list during composition and hands them
 * all to a single provider call around the content. Theme data, dark mode and ripple settings
 * share one color step. If any of the three is set, the colors, the ripple configuration and, when
 * needed, the context are rebuilt together, and any input left unset is taken from the current
 * locals.
 */
package app.theme

import android.content.res.Configuration
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.app.theme.LocalMNColors
import com.syrino.android.app.theme.LocalMNElevation
import com.syrino.android.app.theme.LocalMNRadii
import com.syrino.android.app.theme.LocalMNShapes
import com.syrino.android.app.theme.LocalMNSpaces
import com.syrino.android.app.theme.LocalMNThemeTracker
import com.syrino.android.app.theme.LocalMNTypography
import com.syrino.android.app.theme.MNElevation
import com.syrino.android.app.theme.MNRadii
import com.syrino.android.app.theme.MNShapes
import com.syrino.android.app.theme.MNSpaces
import com.syrino.android.app.theme.MNTypography
import com.syrino.android.app.theme.getMNColors
import com.syrino.android.extensions.isDarkMode
import com.syrino.android.extensions.wrapInUiMode
import com.syrino.android.features.theme.data.ThemeData

@OptIn(ExperimentalMaterialApi::class)
class MNThemeComposable(
    private val content: @Composable () -> Unit,
    private val themeDataProvider: (@Composable () -> ThemeData)?,
    private val darkModeOverride: Boolean?,
    private val rippleConfigurationProvider: (@Composable () -> RippleConfiguration)?,
    private val layoutDirectionProvider: (@Composable () -> LayoutDirection)?,
    private val typographyProvider: (@Composable () -> MNTypography)?,
    private val elevationProvider: (@Composable () -> MNElevation)?,
    private val shapesProvider: (@Composable () -> MNShapes)?,
    private val spacesProvider: (@Composable () -> MNSpaces)?,
    private val radiiProvider: (@Composable () -> MNRadii)?,
) {
    @Composable
    operator fun invoke() {
        // Every current lookup inside this builder reads the enclosing theme, not the values being
        // added here, because they are only provided once the list is passed on.
        val providedValues = buildList<ProvidedValue<*>> {
            themeDataProvider?.let {
                add(LocalMNThemeTracker provides LocalMNThemeTracker.current.copy(themeData = it()))
            }

            // color
            if (themeDataProvider != null || darkModeOverride != null || rippleConfigurationProvider != null) {
                // For example, with only a ripple provider given, darkMode and themeData both come
                // from the surrounding locals. The colors are rebuilt with the same mode and
                // theme, and only the ripple changes.
                val darkMode = darkModeOverride ?: LocalMNColors.current.isDarkMode
                // The theme data provider is invoked again here instead of reusing the value
                // already added to the tracker.
                val themeData = themeDataProvider?.invoke() ?: LocalMNThemeTracker.current.themeData
                val rippleConfiguration = rippleConfigurationProvider?.invoke() ?: LocalRippleConfiguration.current

                val uiModeOverride = if (darkMode) {
                    Configuration.UI_MODE_NIGHT_YES
                } else {
                    Configuration.UI_MODE_NIGHT_NO
                }

                add(
                    LocalMNColors provides getMNColors(
                        isDarkMode = darkMode,
                        themeData = themeData
                    )
                )
                add(LocalRippleConfiguration provides rippleConfiguration)
                // Only wrap the context when its ui mode differs from the requested one
                if (darkMode != LocalContext.current.isDarkMode()) {
                    add(LocalContext provides LocalContext.current.wrapInUiMode(uiModeOverride))
                }
            }

            // Layout direction is independent of the color step and is overridden only when its
            // provider is given.
            layoutDirectionProvider?.let {
                add(LocalLayoutDirection provides it())
            }

            // typography
            typographyProvider?.let {
                add(LocalMNTypography provides it())
            }

            // layout
            elevationProvider?.let {
                add(LocalMNElevation provides it())
            }
            shapesProvider?.let {
                add(LocalMNShapes provides it())
            }
            spacesProvider?.let {
                add(LocalMNSpaces provides it())
            }
            radiiProvider?.let {
                add(LocalMNRadii provides it())
            }
        }

        // When nothing was set, the spread passes an empty array, so the content sees the
        // enclosing locals unchanged.
        CompositionLocalProvider(
            values = *providedValues.toTypedArray(),
            content = content
        )
    }
}
