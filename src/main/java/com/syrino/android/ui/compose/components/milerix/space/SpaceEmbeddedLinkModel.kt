package com.syrino.android.ui.compose.components.milerix.space

import androidx.compose.runtime.Immutable

/**
 * A link to a space: its name, a line about it, its avatar and cover image, and the text of its
 * join button (none: no button).
 */
@Immutable
data class SpaceEmbeddedLinkModel(
    val title: String,
    val subtitle: String,
    val avatarUrl: String,
    val thumbnailUrl: String,
    val actionText: String? = null,
)
