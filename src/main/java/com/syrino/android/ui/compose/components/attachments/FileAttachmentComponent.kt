/*
 * Draws one attached file as an outlined, full-width row: a square tinted tile holding a list
 * icon, then a column with the file name and, in the DEFAULT style only, the subtitle under it.
 * The style sets the tile's size (40dp for DEFAULT, 24dp for SMALL) and whether the second line
 * appears; the model supplies both texts. Preview renders a fixed sample file in whichever style
 * it is given.
 */
package com.syrino.android.ui.compose.components.attachments

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

/**
 * An attached file: a file mark in the theme's button colour beside the file's name and the line
 * under it, in an outlined row.
 */
@Composable
fun FileAttachmentComponent(
    model: FileAttachmentModel,
    modifier: Modifier = Modifier,
    style: FileAttachmentStyle = FileAttachmentStyle.DEFAULT,
) {
    // One rounded shape serves both the row's outline and the icon tile's background, so their
    // corners match.
    val shape = RoundedCornerShape(MNTheme.radii.medium)
    // The border comes before the padding, so the outline runs around the whole row and the
    // padding sits inside it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, MNTheme.colors.border, shape)
            .padding(MNTheme.spaces.spacing100),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(style.iconSize)
                .background(MNTheme.colors.fillButtonThemeSubtle, shape),
            contentAlignment = Alignment.Center,
        ) {
            // With a null content description the icon is not announced on its own; the file name
            // text carries the meaning.
            Icon(Icons.Filled.List, contentDescription = null, tint = MNTheme.colors.fillButtonTheme)
        }
        Column {
            // A long name is cut to one line ending in an ellipsis, so the row never grows taller
            // because of the name.
            Text(
                model.fileName,
                style = MNTheme.typography.labelMediumBold.style,
                color = MNTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // SMALL leaves out the subtitle, so its row has one line of text.
            if (style == FileAttachmentStyle.DEFAULT) {
                // The subtitle is held to one line but sets no overflow, so a long one is clipped
                // at the edge rather than ended with an ellipsis.
                Text(
                    model.subtitle.get(),
                    style = MNTheme.typography.labelSmall.style,
                    color = MNTheme.colors.textSecondary,
                    maxLines = 1,
                )
            }
        }
    }
}

/** Preview: a sample file in the given style. */
@Composable
fun Preview(style: FileAttachmentStyle) {
    // The subtitle only appears when style is DEFAULT.
    FileAttachmentComponent(
        FileAttachmentModel(fileName = "Document.pdf", subtitle = MNString.fromString("Tap to download")),
        style = style,
    )
}
