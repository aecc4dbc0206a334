package styling

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.LocalMNSpaces
import com.syrino.android.app.theme.MNTheme

/**
 * Modifier helpers of the component previews, written against an explicit [Composer].
 */
@OptIn(InternalComposeApi::class)
object ThemeModifiers {
    /** Pads [modifier] by the theme's standard spacing, so previewed content sits off the edges. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun applyTheme(theme: MNTheme, composer: Composer, changed: Int, modifier: Modifier): Modifier =
        modifier.padding(composer.consume(LocalMNSpaces).spacing100)
}
