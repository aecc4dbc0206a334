package com.syrino.android.ui.compose.components.milerix.poll

import androidx.compose.runtime.Immutable

/**
 * A link to a poll: its question, a line about it, its image, and the text of its vote button.
 */
@Immutable
data class PollEmbeddedLinkModel(
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String,
    val actionText: String? = null,
)
