package com.syrino.android.ui.compose.components.milerix.plan

import androidx.compose.runtime.Immutable

/**
 * A link to a membership plan: the plan's name, its price, its image, and the text of its join button.
 */
@Immutable
data class PlanEmbeddedLinkModel(
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String,
    val actionText: String? = null,
)
