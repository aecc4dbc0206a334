package composehelpers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import com.syrino.android.app.theme.LocalMNSpaces
import com.syrino.android.app.theme.MNTheme

/**
 * Theme arrangements for lowered layout code that has only an explicit composer.
 */
object ComposeNodeHelper {
    /** Puts the theme's small spacing between items; flow layouts use it for both axes. */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun spacedArrangement(theme: MNTheme, composer: Composer, changed: Int, arrangement: Arrangement): Arrangement.HorizontalOrVertical =
        arrangement.spacedBy(composer.consume(LocalMNSpaces).spacing050)
}
