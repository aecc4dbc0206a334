/*
 * Runs one step on a PostFragment's screen or composer, chosen by actionType when runThrows is
 * called as an MNAction. The steps reset the container look, search suggestions at the cursor,
 * remove an attachment, insert a hashtag sign, undo text, validate a mention, or restore the
 * original tags. Two branches hand a PostActionCallback with its own type number onward, so the
 * follow-up work runs through that callback.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * actionType selects the work runThrows does. Values outside 0..6 fall to the save-or-revert
 * prompt, which appears only for DraftMiveRo drafts.
 */
class PostFragmentAction(
    val fragment: PostFragment,
    val actionType: Int
) : MNAction, Serializable {

    override fun runThrows() {
        val fragment = fragment

        when (actionType) {
            0 -> {
                fragment.updateAttributionStyle()
                fragment.clearContainerBackgroundImage()
                fragment.withContainerBackgroundColorRes(R.color.background_container)
            }
            1 -> fragment.composerToolbarComponent.searchForSuggestions(fragment.composerComponent.selectionStart)
            2 -> fragment.composerComponent.removeAttachment()
            3 -> fragment.composerComponent.addHashtagPoundAtCursorPosition()
            4 -> {
                val textHistory = fragment.draftHistory
                // Undo pops the latest saved text into the current selection; once the stack is
                // empty the undo button is hidden, and an empty history does nothing.
                if (!textHistory.isEmpty()) {
                    val textView = fragment.composerComponent
                    textView.replaceSelectedText(textHistory.pop() as String)
                    if (textHistory.empty()) {
                        fragment.composerToolbarComponent.toggleMakeItBetterUndoButton(false)
                    }
                }
            }
            // Success is reported through PostActionCallback type 13, and the result through
            // ChatResultConsumer 17.
            5 -> fragment.draft.validateMention(
                fragment,
                fragment.composerComponent.mentionText,
                PostActionCallback(fragment, 13).asSuccess(),
                ChatResultConsumer(17))
            6 -> {
                fragment.draft.restoreOriginalTags()
                fragment.configureTitle()
                // The loading dialog closes only after the tags and the title have been restored.
                LoadingDialog.close()
            }
            else -> {
                val draft = fragment.draft
                if (draft is DraftMiveRo) {
                    DialogUtil.showSaveOrRevertPostDraftDialog(draft, PostActionCallback(fragment, 16))
                }
            }
        }
    }
}
