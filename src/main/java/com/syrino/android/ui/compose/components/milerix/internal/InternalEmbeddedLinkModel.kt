package com.syrino.android.ui.compose.components.milerix.internal

import androidx.compose.runtime.Immutable

/**
 * A link to content in the app: its title, a line about it, and its image.
 */
@Immutable
data class InternalEmbeddedLinkModel(
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String,
)
