/*
 * Renders one MNString as a padded, bold heading in the secondary text colour inside a lazy list
 * item, typed as a plain three-argument function so it can be passed wherever item content is
 * expected.
 */
package app.dispatch4

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Content of a lazy list item that shows one line of text, [text], as a section heading in the
 * theme's secondary text colour.
 */
class StringItemContent(private val text: MNString) : (LazyItemScope, Composer, Int) -> Unit {

    /**
     * Built once per instance and reused on every call; the padding is spacing200 left and right
     * and spacing100 above and below.
     */
    private val content: @Composable LazyItemScope.() -> Unit = {
        TextComponent(
            model = TextModel(text = text, textColor = MNTheme.colors.textSecondary),
            style = MNTheme.typography.labelLargeBold,
            modifier = Modifier.padding(
                horizontal = MNTheme.spaces.spacing200,
                vertical = MNTheme.spaces.spacing100,
            ),
        )
    }

    /**
     * At run time a composable lambda with a receiver takes the receiver, the composer and the
     * change flags, so this cast lets the call pass on the arguments it was given unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        (content as (LazyItemScope, Composer, Int) -> Unit)(scope, composer, changed)
    }
}
