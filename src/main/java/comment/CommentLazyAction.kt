/*
 * Lazily runs one of two actions for a CommentComponent, picked by index. Index 0 binds a view
 * binding over the component's root view and returns it. Any other index opens an emoji picker and
 * returns Unit.
 */
package comment

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import app.ui.MultiLambda

class CommentLazyAction(private val targetComponent: CommentComponent, private val index: Int) :
    () -> Any {

    override fun invoke(): Any {
        when (index) {
            0 -> return ComponentCommentBinding.bind(targetComponent.getRootView())
            else -> {
                // The current reactions for this comment are copied into a mutable list, which the
                // picker's callback receives along with the component.
                val reactions : MutableList<EmojiReactionData> = UserReactionsRepository.getReactionsByTypeAndId(
                    TargetableType.COMMENT,
                    targetComponent.getModel().comment.id
                ).toMutableList()
                EmojiPickerDialog( MultiLambda(targetComponent, reactions, 5) as (String) -> Unit).show()
                return Unit
            }
        }
    }
}
