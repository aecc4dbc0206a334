/*
 * Reacts to results delivered to the post detail screen, chosen by the action code fixed at
 * construction. Code 0 refreshes the view and 1 shows the members-not-mentioned popup, keeping its
 * request id. Code 2 dispatches on a more-menu result, and every other code treats the value as
 * the composer bar model and commits the draft. The consumed value's expected type depends on the
 * action, so each branch casts it, and a value of the wrong type throws ClassCastException.
 */
package com.syrino.android.features.feed.screens

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.models.utils.MoreMenuResult
import app.dispatch5.DeferredActionRunner
import java.io.Serializable
import timber.log.Timber

/**
 * Multi-action consumer for post detail operations.
 *
 * Actions:
 * 0 - Space updated (refresh view)
 * 1 - Members not mentioned popup
 * 2 - More menu result handling
 * 3 - Editor post button clicked
 */
class PostDetailResultConsumer(
    private val fragment: PostDetailFragment,
    private val action: Int,
) : MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when (action) {
            0 -> fragment.updateViewIfReady(
                Intent().putExtra("Key::update_view", true)
            )
            1 -> {
                Timber.d("Launching Members Not Mentioned Popup...")
                // uncheckedCast takes whatever parameter type showAppropriateDialog declares, so
                // no type is named at this call.
                fragment.discardRequestId =
                    MembersNotMentionedPopup.showAppropriateDialog(uncheckedCast(o))
            }
            2 -> {
                val result = o as MoreMenuResult
                when (result.menuAction) {
                    MoreMenuAction.POST_ADD_REACTION ->
                        EmojiPickerDialog(PostDetailCallback(fragment, 0)).show()
                    MoreMenuAction.REACTION_SELECTED -> fragment.recyclerComponent.model.markDirty()
                    MoreMenuAction.POST_EDIT -> PostFragment.fromPostCard(fragment.postCard).show()
                    // These menu results need no work on this screen and are listed only so that
                    // each one has a branch.
                    MoreMenuAction.POST_MUTED,
                    MoreMenuAction.NOTHING,
                    MoreMenuAction.POST_UNSAVED,
                    MoreMenuAction.POST_SHARED,
                    MoreMenuAction.MEMBER_BLOCKED,
                    MoreMenuAction.POST_SEND_TO_DRAFT,
                    MoreMenuAction.LEARN_MORE,
                    MoreMenuAction.PENDING -> Unit
                    MoreMenuAction.POST_COMMENTS_TOGGLE -> fragment.toggleComments()
                    // Both results clear DraftComment before navigating back.
                    MoreMenuAction.POST_DELETED,
                    MoreMenuAction.POST_BLACKLIST_TOGGLE -> {
                        DraftComment.clear()
                        FragmentNavigator.handleBackPressed()
                    }
                    // Action 2 of PostDetailScrollTask focuses the composer, then after 500 ms
                    // schedules a scroll to the last item.
                    MoreMenuAction.POST_COMMENT -> fragment.post(PostDetailScrollTask(fragment, 2))
                }
            }
            else -> {
                val model = o as ComposerBarModel
                Timber.d("Editor Post Button Clicked...")
                // While committingDraft is set, another post click does nothing, so a draft is not
                // committed twice.
                if (!fragment.committingDraft) {
                    // The model is marked busy before the commit starts, and the same model is
                    // handed to DeferredActionRunner for the completion step.
                    model.markBusy()
                    fragment.commitDraft(true, DeferredActionRunner(model, 27))
                }
            }
        }
    }
}

/** Casts a consumed value to the type the receiving call expects. */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
