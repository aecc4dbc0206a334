package themecolors

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * The colour of emphasised text on the screen background: the theme's primary text colour.
 */
val MNTheme.onBackgroundEmphasis: Color
    @Composable
    @ReadOnlyComposable
    get() = colors.textPrimary
