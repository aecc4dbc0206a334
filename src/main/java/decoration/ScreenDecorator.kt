package decoration

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

/**
 * What a screen's content is drawn in: by default the app theme. Screens with a frame of their own
 * extend it.
 */
open class ScreenDecorator {

    /** Draws [content] inside this decoration. */
    @Composable
    open fun Decoration(content: @Composable () -> Unit) {
        MNTheme(content = content)
    }
}
