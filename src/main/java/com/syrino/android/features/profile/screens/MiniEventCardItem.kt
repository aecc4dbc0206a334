/*
 * Shows an event as a full-width mini card, and clicking the card opens that event.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.syrino.android.data.models.Event
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponent

@Composable
internal fun MiniEventCardItem(event: Event) {
    // The click lambda is remembered per event, so it is rebuilt only when a different event is
    // passed.
    val modifier = Modifier.fillMaxWidth()
        .clickable(onClick = remember(event) {
            {
                event.open()
            }
        })

    MiniEventCardComponent(
        event = event,
        modifier = modifier,
    )
}
