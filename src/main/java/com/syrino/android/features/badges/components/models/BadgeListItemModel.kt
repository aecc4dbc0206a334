package com.syrino.android.features.badges.components.models

import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.text.TextModel

/** One badge in a member's badge list: the badge's segment id, its name and its image. */
data class BadgeListItemModel(
    val id: Long,
    val title: TextModel,
    val avatar: AvatarModel,
) {
    /** The id as badge screens take it. */
    val badgeId: String get() = id.toString()
}
