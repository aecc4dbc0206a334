package com.syrino.android.features.profile.models

/**
 * State of the follow button on another member's profile; [onClick] follows or unfollows.
 */
sealed class FollowButtonState {
    data object Loading : FollowButtonState()

    class Following(val onClick: () -> Unit) : FollowButtonState()

    class NotFollowing(val onClick: () -> Unit) : FollowButtonState()
}
