package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable

/**
 * The badges of a badge bar, and whether a see-more entry follows them.
 */
@Immutable
data class BadgeBarModel(
    val items: List<BadgeBarItemModel>,
    val showSeeMore: Boolean = false,
)
