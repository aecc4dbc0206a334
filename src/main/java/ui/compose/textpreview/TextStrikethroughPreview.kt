/*
 * Emits eight TextComponent rows in one column, one per combination of the strikethrough, shadow
 * and HTML flags, with strike outermost and HTML innermost. Each row's label states its own flags.
 * Every row gets click and long click handlers built from the same context, using 3 and 4.
 */
package ui.compose.textpreview

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import ui.compose.clicks.TextClickHandler

// Shows every combination of the strikethrough, shadow and HTML flags.
@Composable
fun TextStrikethroughPreview(context: Context) {
    val shadows = listOf(true, false)
    val html = listOf(true, false)
    val strikethrough = listOf(true, false)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first row has all three flags true and the last has all false; HTML alternates every
        // row, shadow every two rows and strikethrough every four.
        for (strike in strikethrough) {
            for (shadow in shadows) {
                for (cCodes in html) {
                    TextComponent(
                        model = TextModel(
                            text = MNString.fromString("Strikethrough: $strike, Shadow: $shadow. HTML: $cCodes"),
                            isHtmlLinkClickEnabled = cCodes,
                            hasShadow = shadow,
                            isStrikeThrough = strike
                        ),
                        style = MNTheme.typography.body,
                        onClick = remember(context) { TextClickHandler(context, 3) },
                        onLongClick = remember(context) { TextClickHandler(context, 4) }
                    )
                }
            }
        }
    }
}
