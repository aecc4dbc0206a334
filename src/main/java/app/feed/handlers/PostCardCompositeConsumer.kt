/*
 * Handles the values a post card composite passes back, chosen by the constructor's action code.
 * Code 0 reacts to a tap on the attribution by opening the author's profile, code 1 opens the more
 * menu, and any other code treats the value as a MoreMenuResult from that menu. The value is cast
 * on entry, so a wrong type throws ClassCastException before anything else runs. Menu results can
 * open the emoji picker, redraw the card's reactions or open the post editor.
 */
package app.feed.handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

class PostCardCompositeConsumer(private val composite: PostCardComposite<*, *, *>, private val action: Int)
        : MNConsumer<Any>, Serializable {
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun acceptThrows(o: Any) {
        when (action) {
            0 -> {
                val model = o as AttributionModel
                // Profile navigation is skipped while the post's video is processing. The
                // navigation command carries a gamification source naming this post as the entity.
                if (!composite.isVideoProcessing) {
                    sendNavigationCommand(
                        NavigateToProfile(
                            userId = composite.model.cardModel.attributedUser.id,
                            gamificationSource = GamificationSource(
                                gamificationEntityType = GamificationEntityType.POST,
                                entityId = composite.model.cardModel.postId
                            )
                        )
                    )
                    return
                }
                return
            }
            1 -> {
                val model = o as AttributionModel
                composite.showMoreMenu()
                return
            }
            else -> when ((o as MoreMenuResult).menuAction) {
                MoreMenuAction.POST_ADD_REACTION -> composite.showEmojiPicker()
                MoreMenuAction.REACTION_SELECTED -> {
                    // Reads the stored reactions for this post again and copies them into a
                    // mutable list, so the composite redraws from the latest stored selections
                    // together with the post card's reactions.
                    val userReactions =
                        UserReactionsRepository.getReactionsByTypeAndId(
                            TargetableType.POST,
                            composite.postCard.postId
                        ).toMutableList()
                    composite.updateReactions(composite.postCard.reactions, userReactions)
                }
                // Every other menu option, including delete and mute, leaves the card unchanged
                // here.
                MoreMenuAction.POST_MUTED, MoreMenuAction.POST_DELETED,
                MoreMenuAction.POST_BLACKLIST_TOGGLE, MoreMenuAction.POST_COMMENTS_TOGGLE,
                MoreMenuAction.NOTHING, MoreMenuAction.POST_COMMENT, MoreMenuAction.POST_UNSAVED,
                MoreMenuAction.POST_SHARED, MoreMenuAction.MEMBER_BLOCKED,
                MoreMenuAction.POST_SEND_TO_DRAFT, MoreMenuAction.LEARN_MORE,
                MoreMenuAction.PENDING -> return
                MoreMenuAction.POST_EDIT -> PostFragment.fromPostCard(composite.postCard).show()
            }
        }
    }
}
