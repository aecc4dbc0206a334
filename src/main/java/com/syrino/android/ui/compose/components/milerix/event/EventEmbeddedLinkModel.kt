package com.syrino.android.ui.compose.components.milerix.event

import androidx.compose.runtime.Immutable

/**
 * An event link: the event's name, its date and place, and its cover image.
 */
@Immutable
data class EventEmbeddedLinkModel(
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String,
)
