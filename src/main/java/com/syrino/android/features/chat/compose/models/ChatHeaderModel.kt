package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel

/**
 * The header line of a chat message: the author's avatar and name, a gamification badge, and the
 * time it was sent ([creationDate], hidden with [hideDateTime]); [showLockIcon] marks a message
 * of a private thread.
 */
@Immutable
data class ChatHeaderModel(
    val showLockIcon: Boolean = false,
    val hideDateTime: Boolean = false,
    val avatarModel: SingleAvatarModel,
    val username: String,
    val creationDate: String,
    val gamificationBadge: String = ""
)
