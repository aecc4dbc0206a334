/*
 * Draws a course's empty state with Compose. CourseNoContentComponent stacks the model's title
 * over its subtitle in a centred, full-width column, and CourseNoContent wraps it in vertical
 * padding for use as a table-of-contents row. The preview function renders it in MNTheme with
 * sample texts.
 */
package com.syrino.android.features.course.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.models.CourseNoContentModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** A course's empty state: its title over the explanation, centred. */
@Composable
fun CourseNoContentComponent(model: CourseNoContentModel, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so its settings apply before the full width
    // and horizontal padding added here.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = MNTheme.spaces.spacing300),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        // Title and subtitle differ only in colour and style: primary with heading5, then
        // secondary with body, with spacing100 between them.
        TextComponent(TextModel(model.title, textColor = MNTheme.colors.textPrimary), MNTheme.typography.heading5)
        TextComponent(TextModel(model.subtitle, textColor = MNTheme.colors.textSecondary), MNTheme.typography.body)
    }
}

/** The empty state as a row of the table of contents, spaced from its neighbours. */
@Composable
fun CourseNoContent(model: CourseNoContentModel) {
    CourseNoContentComponent(model, Modifier.padding(vertical = MNTheme.spaces.spacing200))
}

@Composable
fun CourseNoContentComponentPreview() {
    MNTheme {
        CourseNoContentComponent(
            CourseNoContentModel(
                MNString.fromString("No Visible Content Here"),
                MNString.fromString("Please add some content in your web browser to see it here."),
            )
        )
    }
}
