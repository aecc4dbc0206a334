/*
 * Handles a tapped emoji reaction on a comment. The argument is always cast to EmojiReactionData
 * before the index picks the branch. Index 0 passes the tapped base emoji to the comment's
 * updateReactions and then refreshes the shown reactions. Any other index opens a dialog listing
 * the users who reacted with that emoji.
 */
package comment

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.chat.compose.models.CommentUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository

class CommentReactionHandler(private val commentComponent: CommentComponent,  private val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val emojiReactionData = p1 as EmojiReactionData
        when (index) {
            0 -> {
                // The repository's current reactions for this comment are copied into one mutable
                // list, and that same list goes to the callback, to updateReactions and to
                // refreshReactions.
                val reactions: MutableList<CurrentUserEmojiReactionData> =
                    UserReactionsRepository.getReactionsByTypeAndId(TargetableType.COMMENT, commentComponent.getModel().comment.id)
                        .toMutableList()
                val callback = ReactionsCallback(commentComponent, reactions, 0)
                commentComponent.getModel().comment.updateReactions(
                    emojiReactionData.baseEmoji, reactions,
                    callback
                )
                commentComponent.refreshReactions(commentComponent.getModel().reactions, reactions)
            }
            else -> {
                val inspectEmoji = emojiReactionData.baseEmoji
                // The pageable model is set with the comment id, the card's post id and the base
                // emoji before the dialog is shown with it.
                val usersPageableModel = CommentUsersReactionsPageableModel()
                usersPageableModel.commentId = commentComponent.getModel().comment.id
                usersPageableModel.postId = commentComponent.getModel().comment.card.postId
                usersPageableModel.baseEmoji = emojiReactionData.baseEmoji
                UsersReactionsDialog(inspectEmoji, usersPageableModel).show()
            }
        }
        return Unit
    }

}
