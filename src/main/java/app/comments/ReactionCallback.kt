package app.comments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.TargetableData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository
import java.io.Serializable
import timber.log.Timber

/**
 * Failure handler for a comment reaction request. Kind 0 undoes a local add and any other kind
 * undoes a local delete, so the repository and list match the server again.
 */
class ReactionCallback(
    val kind: Int,
    val comment: Comment,
    val userId: String,
    val emoji: String,
    val reactions: MutableList<TargetableData>,
    val onDone: () -> Unit,
) : MNConsumer<Any>, Serializable {
    /**
     * Every kind expects t to be a CommandError. Any other type throws ClassCastException.
     */
    override fun acceptThrows(t: Any) { when (kind) {
        0 -> { val r = (t as CommandError)
            Timber.w("Reaction Update Failed: ${r.message}")
            // Remove the reaction data from the local repository and display
            UserReactionsRepository.removeReaction(
                CurrentUserEmojiReactionData(userId, emoji).also {
                    it.targetableId = comment.id
                    it.targetableType = TargetableType.COMMENT
                },
                TargetableType.COMMENT
            )
            // The value held as userId is the reaction's base emoji (the data's first field), so
            // every one of the user's reactions with that base emoji is dropped from the list.
            reactions.removeIf { it is CurrentUserEmojiReactionData && it.baseEmoji == userId }
            onDone()
        }
    else -> { val r = (t as CommandError)
        Timber.w("Reaction Delete Failed: ${r.message}")
        // Reinsert the reaction data into the local repository and display
        UserReactionsRepository.addReaction(
            CurrentUserEmojiReactionData(userId, emoji).also {
                it.targetableId = comment.id
                it.targetableType = TargetableType.COMMENT
            },
            TargetableType.COMMENT
        )
        // A separate instance from the one given to the repository.
        reactions.add(
            CurrentUserEmojiReactionData(userId, emoji).also {
                it.targetableId = comment.id
                it.targetableType = TargetableType.COMMENT
            }
        )
        // Runs only after both the repository and the list are restored.
        onDone()
    }} }
}
