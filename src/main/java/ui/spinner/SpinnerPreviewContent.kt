/*
 * Fills a FlowRow with a spinner comparison grid. A full-width header row labels three columns.
 * Then, for every SpinnerStyle, the function emits three flow items: the style name, a light-theme
 * sample and a dark-theme sample. The caller caps rows at three items, so each style lands on its
 * own line under the header.
 */
package ui.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.SpinnerPreviewContent() {
    // fillMaxWidth makes the header take a whole flow line, so the style items wrap below it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MNTheme.colors.background)
            .padding(MNTheme.spaces.spacing200),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) on each of the three labels splits the header into equal thirds, lining them
        // up with the three weighted items of each style line.
        TextComponent(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            model = TextModel(
                text = "Style".toMNString(),
                textColor = MNTheme.colors.textPrimary
            ),
            style = MNTheme.typography.labelMedium.copyWithAlignment(TextAlign.Center),
        )

        TextComponent(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            model = TextModel(
                text = "Light Mode".toMNString(),
                textColor = MNTheme.colors.textPrimary
            ),
            style = MNTheme.typography.labelMedium.copyWithAlignment(TextAlign.Center),
        )

        TextComponent(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            model = TextModel(
                text = "Dark Mode".toMNString(),
                textColor = MNTheme.colors.textPrimary
            ),
            style = MNTheme.typography.labelMedium.copyWithAlignment(TextAlign.Center),
        )
    }

    // Emits exactly three items per style in entries order. Adding a fourth item here would break
    // the one-style-per-line layout set by maxItemsInEachRow.
    for(style in SpinnerStyle.entries) {
        TextComponent(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            model = TextModel(
                text = style.name.toMNString(),
                textColor = MNTheme.colors.textPrimary
            ),
            style = MNTheme.typography.labelMedium.copyWithAlignment(TextAlign.Center),
        )

        // The sample is wrapped in MNTheme with isDarkTheme false, matching the Light Mode header
        // column.
        MNTheme(
            isDarkTheme = false,
        ) {
            // Passes the FlowRowScope so the sample can apply weight within the flow row.
            SpinnerStyleContent(style, this)
        }

        MNTheme(
            isDarkTheme = true,
        ) {
            // Same sample under isDarkTheme true, filling the Dark Mode column.
            SpinnerStyleContent(style, this)
        }
    }
}
