package com.syrino.android.features.badges.components.models

import com.syrino.android.ui.compose.components.avatar.AvatarModel

/**
 * What the badge detail popup shows: the badge (segment) with its image, name, description and
 * how many members hold it, or that it is loading or failed to load.
 */
data class BadgeDetailPopupModel(
    val isLoading: Boolean = true,
    val isError: Boolean = false,
    val avatar: AvatarModel? = null,
    val title: String = "",
    val badgeId: Long = -1,
    val description: String = "",
    val memberCount: Int = 0,
)
