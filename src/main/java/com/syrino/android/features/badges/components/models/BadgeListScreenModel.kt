package com.syrino.android.features.badges.components.models

/**
 * The badge list screen: the badges, whose they are (first name, once loaded), and whether the
 * screen is still loading or failed.
 */
data class BadgeListScreenModel(
    val badgeListModel: BadgeListModel,
    val userName: String? = null,
    val isLoading: Boolean = true,
    val hasError: Boolean = false,
)
