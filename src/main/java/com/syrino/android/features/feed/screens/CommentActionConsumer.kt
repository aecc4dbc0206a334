/*
 * Handles a click on one comment, in a form that can be serialized. acceptThrows branches on the
 * action type fixed at construction. One branch sends a profile navigation command for the
 * comment's creator. The other opens the comment's attached media.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

// ACTION_ATTRIBUTION opens the commenter's profile, any other value opens the comment's attached media
class CommentActionConsumer(
    private val commentModel: CommentModel,
    private val actionType: Int
) : MNConsumer<CommentModel>, Serializable {
    override fun acceptThrows(targetModel: CommentModel) {
        if (actionType == ACTION_ATTRIBUTION) {
            Timber.d("Comment [${commentModel.comment.id}] Attribution Clicked")
            // The keyboard is dismissed before the profile screen is pushed.
            AppUtil.hideKeyboard()
            // The gamification source pairs the COMMENT entity type with this comment's id, so the
            // profile visit is credited to the comment.
            NavigateToProfile(
                commentModel.comment.creatorId,
                gamificationSource = GamificationSource(GamificationEntityType.COMMENT, commentModel.comment.id)
            ).sendNavigationCommand()
        } else {
            // Any actionType other than ACTION_ATTRIBUTION lands here, not just one specific media
            // value.
            Timber.d("Comment [${commentModel.comment.id}] Media Clicked")
            commentModel.comment.openAttachedMedia()
        }
    }

    companion object {
        const val ACTION_ATTRIBUTION = 0
    }
}
