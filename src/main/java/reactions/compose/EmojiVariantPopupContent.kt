/*
 * Draws the emoji variant popup body when invoked with a Composer and change flags. Unless
 * skipped, it lays out a column clipped to the theme's medium shape and filled with fillInverted.
 * The column holds a flow row whose horizontal and vertical spacing both come from
 * ComposeNodeHelper.spacedArrangement. The row's children come from a kind-0 ComposeContentLambda
 * built from the base emoji, its variants and onSelect, which emits one text entry per emoji with
 * a click callback bound to onSelect and that emoji.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package reactions.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.compose.util.runComposable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.reactions.data.Emoji
import composehelpers.ComposeNodeHelper
import theming.LogFormatter

class EmojiVariantPopupContent(
    val emoji: Emoji,
    val variants: List<Emoji>,
    val onSelect: (Emoji) -> Unit
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // When the low two bits of the flags equal 2 and the composer is skipping, the popup keeps
        // its previous output.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1325744866,
                    changed,
                    -1,
                    "com.syrino.android.features.reactions.components.EmojiVariantPopup.<anonymous> (EmojiVariantPopup.kt:44)"
                )
            }
            val theme = MNTheme
            // Kind 0 makes ComposeContentLambda read emoji as first, variants as second and
            // onSelect as third.
            val content = ComposeContentLambda(emoji, variants, 0, onSelect)
            composer.runComposable {
                // The clip comes before the background, so the inverted fill is cut to
                // theme.shapes.medium. styledModifier then receives that chain together with the
                // theme.
                val modifier = LogFormatter.styledModifier(
                    theme,
                    composer,
                    6,
                    Modifier
                        .clip(theme.shapes.medium)
                        .background(theme.colors.fillInverted)
                )
                val arrangement = Arrangement
                Column(modifier, verticalArrangement = arrangement.Top, horizontalAlignment = Alignment.Start) {
                    FlowRow(
                        horizontalArrangement = ComposeNodeHelper.spacedArrangement(theme, composer, 6, arrangement),
                        verticalArrangement = ComposeNodeHelper.spacedArrangement(theme, composer, 6, arrangement),
                    ) {
                        // The FlowRow scope becomes the receiver. Flags of 0 can never pass the
                        // kind-0 skip test, so the entries run every time this row content runs.
                        content.invoke(this, currentComposer, 0)
                    }
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
