/*
 * Supplies values and side effects for the post detail screen, chosen by the action code fixed at
 * construction. Codes 0 to 2 return a post card, a layout manager or a pixel height. Code 3 and
 * every other code return Unit after marking the recycler model dirty or starting a new comment.
 * Callers must cast the Any? result to the type their action produces.
 */
package com.syrino.android.features.feed.screens

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import app.about.callbacks.AboutSolmeBexCallback

/**
 * Multi-action provider for post detail data.
 *
 * Actions:
 * 0 - Get post card from fragment arguments
 * 1 - Create LinearLayoutManager for context
 * 2 - Get recycler visible height
 * 3 - Mark the recycler model dirty
 * 4 - Begin new comment (with membership check)
 */
class PostDetailProvider(
    private val fragment: PostDetailFragment,
    private val action: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (action) {
            // PostCard.create() is passed as the default for the card_model argument, and the cast
            // fixes the result to PostCard.
            0 -> fragment.getArgumentSafe(
                "card_model",
                PostCard.create()
            ) as PostCard
            1 -> LinearLayoutManager(fragment.context)
            // The result is the height of the recycler's on-screen visible part; a visible rect
            // with top 200 and bottom 1400 gives 1200.
            2 -> {
                val r = Rect()
                fragment.recyclerComponent.recycler.getGlobalVisibleRect(r)
                r.bottom - r.top
            }
            3 -> {
                fragment.recyclerComponent.model.markDirty()
                Unit
            }
            else -> {
                // Any code outside 0 to 3 lands here, not only 4. A non-member of the owning space
                // gets the join dialog instead of a new comment.
                if (!fragment.postCard.owningSpaceTag.isMember()) {
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                        fragment.postCard.owningSpaceTag.id,
                        fragment.postCard.owningSpaceTag.name,
                        fragment.postCard.owningSpaceTag.isAccessGated,
                        fragment.postCard.owningSpaceTag.isJoinable,
                        if (User.current().isLimitedMember) {
                            !fragment.postCard.owningSpaceTag.hasSpaceAboutPlanAccess
                        } else {
                            !fragment.postCard.owningSpaceTag.hasSpaceAboutPlanAccess &&
                                !fragment.postCard.owningSpaceTag.isJoinable
                        },
                        AboutSolmeBexCallback(0),
                        ChatResultConsumer(13)
                    )
                } else {
                    fragment.beginNewComment()
                }
                Unit
            }
        }
    }
}
