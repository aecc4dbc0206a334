package com.syrino.android.features.feed.screens

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.reactions.data.UserReactionsRepository

/**
 * The emoji picked on a post's detail screen (kind 0, from its more menu) becomes the member's
 * reaction to the post, or takes it back; the post row redraws now and again once the server
 * has answered.
 */
class PostDetailCallback(
    private val fragment: PostDetailFragment,
    private val kind: Int
) : (String) -> Unit {

    override fun invoke(emoji: String) {
        val card = fragment.postCard
        val userReactions = UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, card.postId).toMutableList()
        card.updateReactions(emoji, userReactions) { fragment.recyclerAdapter.notifyItemChanged(0) }
        fragment.recyclerAdapter.notifyItemChanged(0)
    }
}
