package theming

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.LocalMNColors
import com.syrino.android.app.theme.LocalMNSpaces
import com.syrino.android.app.theme.MNTheme

/**
 * Theme reads of the reaction components, written against an explicit [Composer]: the icon colour
 * of the add-reaction button, the text colour of the emoji variants (drawn on the inverted fill of
 * their popup) and the popup's padded container modifier.
 */
@OptIn(InternalComposeApi::class)
@Suppress("UNUSED_PARAMETER")
object LogFormatter {
    @JvmStatic
    fun iconColor(theme: MNTheme, composer: Composer, changed: Int): Color =
        composer.consume(LocalMNColors).icon

    @JvmStatic
    fun textColor(theme: MNTheme, composer: Composer, changed: Int): Color =
        composer.consume(LocalMNColors).textInverted

    @JvmStatic
    fun styledModifier(theme: MNTheme, composer: Composer, changed: Int, modifier: Modifier): Modifier =
        modifier.padding(composer.consume(LocalMNSpaces).spacing050)
}
