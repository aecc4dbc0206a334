package app.helpers

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.LocalMNColors
import com.syrino.android.app.theme.MNTheme

/**
 * Theme reads and content calls for composable lambdas written against an explicit [Composer].
 */
@OptIn(InternalComposeApi::class)
object LogFormatter {
    /** The theme's primary text colour, as read from the composition the composer is in. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun themeTextColor(theme: MNTheme, composer: Composer, changed: Int): Color =
        composer.consume(LocalMNColors).textPrimary

    /**
     * Composes [content] in place and tells whether a trace is in progress afterwards, so the
     * caller closes the trace section it opened.
     */
    @JvmStatic
    fun invokeAndCheckTrace(composer: Composer, changed: Int, content: (Composer, Int) -> Unit): Boolean {
        content(composer, changed)
        return isTraceInProgress()
    }
}
