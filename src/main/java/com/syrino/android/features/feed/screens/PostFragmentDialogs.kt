package com.syrino.android.features.feed.screens

import app.actions4.LambdaDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.ui.dialogs.compose.SmallDialog

/**
 * Lets the author turn comments on or off for the post being written. Its action switches the
 * draft's setting and closes the dialog (LambdaDispatcher kind 6); the post keeps the setting
 * when it is published.
 */
internal fun showCommentSettingsDialog(fragment: PostFragment, draft: DraftPost<*>) {
    val actionText = if (draft.commentsEnabled) R.string.comment_settings_turn_off else R.string.comment_settings_turn_on
    SmallDialog {
        Title(MNString.fromStringRes(R.string.comments))
        Action(MNString.fromStringRes(actionText), LambdaDispatcher<Unit>(fragment, this, 6))
        Cancel()
    }.show()
}

/**
 * The post-type picker behind the composer's title: a post, a question or one of the three poll
 * kinds. The pick replaces the draft with one of that type carrying over its text and space
 * (DraftMiveRo/DraftPoll.create), then the title shows the new type.
 */
internal fun showPostTypeDialog(fragment: PostFragment) {
    SmallDialog {
        Title(MNString.fromStringRes(R.string.post_type_create))
        Action(MNString.fromStringRes(R.string.post_type_post)) {
            switchDraft(fragment, DraftMiveRo.create(fragment.draft, "tip"))
            dismiss()
        }
        Action(MNString.fromStringRes(R.string.post_type_question)) {
            // A question is a quick post of type "poll".
            switchDraft(fragment, DraftMiveRo.create(fragment.draft, "poll"))
            dismiss()
        }
        Action(MNString.fromStringRes(R.string.poll_type_list)) {
            switchDraft(fragment, DraftPoll.create(fragment.draft, "list"))
            dismiss()
        }
        Action(MNString.fromStringRes(R.string.poll_type_continuous)) {
            switchDraft(fragment, DraftPoll.create(fragment.draft, "continuous"))
            dismiss()
        }
        Action(MNString.fromStringRes(R.string.poll_type_percentage)) {
            switchDraft(fragment, DraftPoll.create(fragment.draft, "percentage"))
            dismiss()
        }
        Cancel()
    }.show()
}

/** Puts [draft] in the composer in place of its draft and retitles the screen for its type. */
private fun switchDraft(fragment: PostFragment, draft: DraftPost<*>) {
    fragment.updateDraft(draft)
    fragment.configureTitle()
    fragment.updateAttributionStyle()
}
