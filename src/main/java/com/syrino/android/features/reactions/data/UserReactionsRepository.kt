package com.syrino.android.features.reactions.data

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TargetableType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The current user's own reactions, by target type and target id, so cards and comments can show
 * which reactions are theirs. Filled from the server per post and kept in step as the user
 * reacts; cleared when the session ends.
 */
object UserReactionsRepository {

    private val reactions = mutableMapOf<TargetableType, MutableMap<Long, MutableList<CurrentUserEmojiReactionData>>>()

    @JvmStatic
    fun getReactionsByTypeAndId(type: TargetableType, id: Long): List<CurrentUserEmojiReactionData> =
        synchronized(this) { reactions[type]?.get(id)?.toList() ?: emptyList() }

    /** Records a reaction of the current user; one per base emoji and target. */
    @JvmStatic
    fun addReaction(data: CurrentUserEmojiReactionData, type: TargetableType) {
        synchronized(this) {
            val list = reactions.getOrPut(type) { mutableMapOf() }.getOrPut(data.targetableId) { mutableListOf() }
            list.removeAll { it.baseEmoji == data.baseEmoji }
            list.add(data)
        }
    }

    @JvmStatic
    fun removeReaction(data: CurrentUserEmojiReactionData, type: TargetableType) {
        synchronized(this) {
            reactions[type]?.get(data.targetableId)?.removeAll { it.baseEmoji == data.baseEmoji }
        }
    }

    @JvmStatic
    fun clearAllReactions() {
        synchronized(this) { reactions.clear() }
    }

    /**
     * Loads the current user's reactions on the post (POST) or on its comments (COMMENT) and
     * replaces what is stored for those targets. A failure leaves the stored reactions as they were.
     */
    @JvmStatic
    fun fetchReactions(type: TargetableType, scope: CoroutineScope, postId: Long) {
        scope.launch {
            NetworkPresenter.getCurrentUserPostReactions(
                FragmentNavigator.subscriptionHandler,
                postId,
                type,
                MNConsumer { byTarget -> storeReactions(type, byTarget) },
                MNConsumer { error -> Timber.w("Fetching $type reactions for post $postId failed: ${error.message}") }
            )
        }
    }

    private fun storeReactions(type: TargetableType, byTarget: Map<Long, List<CurrentUserEmojiReactionData>>) {
        synchronized(this) {
            val byId = reactions.getOrPut(type) { mutableMapOf() }
            byTarget.forEach { (targetId, list) ->
                byId[targetId] = list.onEach {
                    it.targetableId = targetId
                    it.targetableType = type
                }.toMutableList()
            }
        }
    }
}
