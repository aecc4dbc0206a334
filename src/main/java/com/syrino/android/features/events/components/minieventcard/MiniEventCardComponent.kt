/*
 * Draws a compact Compose card for one event: a row holding a small date tile and the event's
 * title. The event's space tag supplies the theme. The card reads straight from the Event it is
 * given and keeps no state of its own, so it shows whatever that Event holds at recomposition.
 */
package com.syrino.android.features.events.components.minieventcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.events.components.datetile.DateTileComponent
import com.syrino.android.features.events.components.datetile.DateTileSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * A small card for one event: its date tile, coloured by the member's RSVP, beside its title. The
 * card takes the theme of the space the event belongs to.
 */
@Composable
fun MiniEventCardComponent(event: Event, modifier: Modifier = Modifier) {
    // The theme is passed in as a lambda, so every MNTheme value read inside it comes from the
    // space's theme rather than the surrounding one: the surface colour, spacing and typography.
    MNTheme(themeDataProvider = { event.spaceTag.theme }) {
        // Clip comes before background so the surface colour fills only the rounded shape. Padding
        // comes last so it insets the content inside that colour.
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(MNTheme.spaces.spacing150))
                .background(MNTheme.colors.surface)
                .padding(MNTheme.spaces.spacing150),
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tile gets both the event start and the member's response, and the Small size
            // keeps it to card scale.
            DateTileComponent(event.eventStart, event.response, DateTileSize.Small)
            Column {
                // Titles longer than two lines end in an ellipsis, which keeps the card's height
                // bounded.
                TextComponent(
                    TextModel(event.title.toMNString(), maxLines = 2, overflow = TextOverflow.Ellipsis),
                    MNTheme.typography.labelLargeBold
                )
            }
        }
    }
}
