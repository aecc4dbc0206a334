/*
 * Lays out a titled group of items: an optional small title in the tertiary text color, then a
 * flow row that wraps its children onto new lines. The caller supplies itemHeader, which is placed
 * first inside the row, and itemContent, which is called once per item in the collection's
 * iteration order.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Flow row of items, preceded by an optional title when it is not blank.
 */
class FlowRowWithTitleContent<T>(private val title: MNString?, private val items: Collection<T>, private val itemHeader: @Composable () -> Unit, private val itemContent: @Composable (T) -> Unit) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke() {
        val typography = MNTheme.typography
        val spaces = MNTheme.spaces
        // A null title and a blank title both skip the title and its spacing050 spacer, so the row
        // then starts after only the spacing100 gap.
        title?.let { titleStr ->
            if (titleStr.isNotBlank()) {
                Spacer(modifier = Modifier.padding(top = spaces.spacing050))
                TextComponent(
                    TextModel(text = titleStr, textColor = MNTheme.colors.textTertiary),
                    typography.bodySmall
                )
            }
        }
        Spacer(modifier = Modifier.padding(top = spaces.spacing100))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(spaces.spacing100),
            verticalArrangement = Arrangement.spacedBy(spaces.spacing100)
        ) {
            // The header is a child of the flow row, so it wraps and is spaced like the items
            // rather than sitting on a line of its own.
            itemHeader()
            items.forEach { item -> itemContent(item) }
        }
    }
}
