package com.syrino.android.ui.compose.components.avatar.single

/**
 * The small mark drawn on a single avatar: an activity dot at the leading edge, or an online,
 * blocked or chat-off badge at the bottom end; None draws nothing.
 */
sealed interface SingleAvatarIndicator {
    data object None : SingleAvatarIndicator
    data object Activity : SingleAvatarIndicator
    data object Online : SingleAvatarIndicator
    data object Blocked : SingleAvatarIndicator
    data object ChatOff : SingleAvatarIndicator
}
