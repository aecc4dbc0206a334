/*
 * Lays out one NotificationListItemModel as a full-width row: the picture, the text column, and a
 * trailing dot while the item is unread. The unread flag decides both the row fill and whether the
 * dot is drawn. Spacing comes from the theme.
 */
package com.syrino.android.ui.compose.components.listitems

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.image.ImageComponent

/**
 * A notification row: the round picture, the text with the time under it, and a dot while it is
 * unread; unread rows sit on the selected fill. A tap runs the model's action.
 */
@Composable
fun NotificationListItemComponent(
    modifier: Modifier = Modifier,
    model: NotificationListItemModel,
) {
    val colors = MNTheme.colors
    // Background and clickable come before padding, so the unread fill and the ripple cover the
    // whole row, padding included.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (model.isUnread) colors.fillSelected else colors.surface)
            .clickable(onClick = model.onClick)
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing150),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 48 dp circle clip goes on ImageComponent's outer Box, so any picture is cut to a
        // round avatar whatever its shape.
        ImageComponent(model.image, Modifier.size(48.dp).clip(CircleShape))
        // weight(1f) gives the text column all width left after the picture and the dot, pushing
        // the dot to the end of the row.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing025)) {
            Text(model.text.get(), style = MNTheme.typography.bodySmall.style, color = colors.textPrimary)
            Text(model.timeText.get(), style = MNTheme.typography.labelSmall.style, color = colors.textSecondary)
        }
        // Read rows drop the dot, and the text column widens by the dot's 8 dp plus one row
        // spacing.
        if (model.isUnread) {
            Box(Modifier.size(8.dp).background(colors.fillButtonTheme, CircleShape))
        }
    }
}
