package com.syrino.android.ui.compose.components.milerix.collection

import androidx.compose.runtime.Immutable

/**
 * A link to a collection: its name, a line about it, and its cover image.
 */
@Immutable
data class CollectionEmbeddedLinkModel(
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String,
)
