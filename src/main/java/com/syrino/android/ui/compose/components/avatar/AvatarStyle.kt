package com.syrino.android.ui.compose.components.avatar

import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

/**
 * How an avatar is drawn: its outline shape and its size.
 */
interface AvatarStyle {
    val shape: SingleAvatarShape
    val size: AvatarSize
}

/** A person's avatar: a circle. */
data class BasicAvatarStyle(val avatarSize: AvatarSize) : AvatarStyle {
    override val shape: SingleAvatarShape get() = SingleAvatarShape.CIRCLE
    override val size: AvatarSize get() = avatarSize
}

/** A space's avatar: a rounded square. */
data class SpaceAvatarStyle(val avatarSize: AvatarSize) : AvatarStyle {
    override val shape: SingleAvatarShape get() = SingleAvatarShape.SQUARE
    override val size: AvatarSize get() = avatarSize
}

/** A badge's image in a badge bar or list: a circle. */
data class BadgeAvatarStyle(val avatarSize: AvatarSize) : AvatarStyle {
    override val shape: SingleAvatarShape get() = SingleAvatarShape.CIRCLE
    override val size: AvatarSize get() = avatarSize
}
