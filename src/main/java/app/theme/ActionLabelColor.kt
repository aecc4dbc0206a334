package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * The color of a label drawn on an action button: the theme's text on button color.
 */
@Composable
@ReadOnlyComposable
fun MNTheme.actionLabelColor(): Color = colors.textOnButtonTheme
