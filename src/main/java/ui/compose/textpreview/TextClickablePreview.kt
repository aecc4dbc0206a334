/*
 * Lays out eight TextComponent rows in one column, one for each mix of HTML flag, click choice and
 * long click choice, nested in that order. Each label reports a handler as present only when it is
 * non-null. If the caller passes null for onClick, both click choices are null, so the onClick
 * part reads false in all eight rows.
 */
package ui.compose.textpreview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

// Shows every combination of the HTML flag with and without click and long click handlers.
@Composable
fun TextClickablePreview(
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?
) {

    // Each list pairs the given value with its absence, giving 2 × 2 × 2 = 8 rows.
    val html = listOf(true, false)
    val listOfClicks = listOf(onClick, null)
    val listOfLongClicks = listOf(onLongClick, null)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first row is HTML true with both handlers given, and the last is HTML false with
        // neither.
        for (cCodes in html) {
            for (click in listOfClicks) {
                for (long in listOfLongClicks) {
                    TextComponent(
                        model = TextModel(
                            text = MNString.fromString("HTML: $cCodes, onClick: ${click != null}, onLongClick: ${long != null}"),
                            isHtmlLinkClickEnabled = cCodes
                        ),
                        style = MNTheme.typography.body,
                        onClick = click,
                        onLongClick = long
                    )
                }
            }
        }
    }
}
