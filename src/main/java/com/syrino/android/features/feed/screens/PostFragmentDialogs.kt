package com.syrino.android.features.feed.screens

import app.actions4.LambdaDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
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
