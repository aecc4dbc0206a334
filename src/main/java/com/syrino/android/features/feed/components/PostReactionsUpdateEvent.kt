package com.syrino.android.features.feed.components

import com.syrino.android.app.events.Event

/**
 * Sent on the application's event bus with a post's id, its new reactions and the user's own, so
 * post cards showing the post update their reactions bar.
 */
class PostReactionsUpdateEvent(
    val postId: Long,
    val postReactions: List<MNReaction>,
    val currentUserPostReactions: List<MNReaction>
) : Event
