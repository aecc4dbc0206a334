package com.syrino.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

/**
 * A preview frame: the theme's background with a caption above the content shown in it.
 */
@Composable
fun Previewable(
    title: MNString,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    PreviewFrame(modifier, {
        Text(title.get(), style = MNTheme.typography.labelSmallBold.style, color = MNTheme.colors.textSecondary)
    }, content)
}

/**
 * The same preview frame with a caption the caller draws ([title]) above [content].
 */
@Composable
fun Previewable(
    title: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    PreviewFrame(Modifier, title, content)
}

@Composable
private fun PreviewFrame(
    modifier: Modifier,
    title: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier
            .background(MNTheme.colors.background)
            .padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        title()
        content()
    }
}
