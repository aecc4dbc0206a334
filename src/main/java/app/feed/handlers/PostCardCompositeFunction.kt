/*
 * Carries out post card actions that take one argument, chosen by the constructor's action code.
 * Code 0 applies an emoji the user picked, passed as a String, and code 1 opens the card. Code 2
 * applies the base emoji of an EmojiReactionData. Any other code opens the dialog that lists the
 * users who reacted with that emoji. Every path returns Unit.
 */
package app.feed.handlers

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.chat.compose.models.PostUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository

class PostCardCompositeFunction(private val composite: PostCardComposite<*, *, *>, private val action: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (action) {
            0 -> {
                val selectedEmoji = o as String
                // A fresh mutable copy of the stored reactions is shared by the card model, the
                // LayoutRunnable and the view update, so any change updateReactions makes to it is
                // seen by the later call.
                val userReactions = UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST,
                        composite.postCard.postId).toMutableList()

                composite.postCard.updateReactions(selectedEmoji, userReactions,
                    LayoutRunnable(composite, userReactions, 1))

                // This runs after the model update so that the view reads postCard.reactions as
                // that call left them.
                composite.updateReactions(composite.postCard.reactions, userReactions)
                return Unit
            }
            1 -> {
                val model = o as AttributionModel
                composite.onCardClicked()

                return Unit
            }
            2 -> {
                val data = o as EmojiReactionData
                val userReactions = UserReactionsRepository
                    .getReactionsByTypeAndId(TargetableType.POST, composite.postCard.postId).toMutableList()

                // This is the same sequence as code 0, except that the emoji comes from
                // data.baseEmoji and the LayoutRunnable gets code 0 instead of 1.
                composite.postCard.updateReactions(data.baseEmoji, userReactions,
                    LayoutRunnable(composite, userReactions, 0))

                composite.updateReactions(composite.postCard.reactions, userReactions)

                return Unit
            }
            else -> {
                val data = o as EmojiReactionData
                // The request model is filled with the space, post and base emoji, so the dialog's
                // query covers only this post and this emoji.
                val emojiReactionRequestModel = PostUsersReactionsPageableModel()
                emojiReactionRequestModel.spaceId = composite.postCard.owningSpaceId
                emojiReactionRequestModel.postId = composite.postCard.postId
                emojiReactionRequestModel.baseEmoji = data.baseEmoji

                UsersReactionsDialog(data.baseEmoji, emojiReactionRequestModel).show()
                return Unit
            }
        }
    }
}
