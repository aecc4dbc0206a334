/*
 * Fills a small dialog with a comment's action menu: a recent-reactions bar, then share, edit,
 * forward, delete and report entries, and finally a cancel entry. Which entries appear depends on
 * canManage and on whether the comment is the user's own.
 */
package app.callbacks2

import android.content.Context

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.reactions.components.RecentReactionsBar
import com.syrino.android.features.reactions.services.AppRecentEmojiProvider
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

import timber.log.Timber

class CommentMoreDialogContent(
  val context: Context,
  val onEmojiSelected: (String?) -> Unit,
  val comment: Comment,
  val canManage: Boolean,
  val editAction: MNAction,
  val shareAction: MNAction,
  val deleteAction: MNAction,
) {

  @Composable
  operator fun invoke(scope: SmallDialogScope) {
    val provider = AppRecentEmojiProvider(context)
    // A chosen recent emoji is passed on first, then the dialog is dismissed.
    val onRecentEmojiSelected = { emoji: String ->
      onEmojiSelected(emoji)
      scope.dismiss()
    }
    // Here the dialog closes first, and null is passed instead of an emoji to mark the "more"
    // button.
    val onMoreEmojiClicked = {
      scope.dismiss()
      onEmojiSelected(null)
    }

    RecentReactionsBar(provider, onRecentEmojiSelected, onMoreEmojiClicked)

    // The "share" entry calls the comment's own share, while "forward" below runs the supplied
    // shareAction.
    scope.Action(
      MNString.fromStringRes(R.string.share),
      { comment.share(context) },
    )

    // Edit and delete are only offered to users who may manage the comment
    if (canManage) {
      scope.Action(
        MNString.fromStringRes(R.string.edit),
        { editAction.run() },
      )
    }

    scope.Action(
      MNString.fromStringRes(R.string.forward),
      { shareAction.run() },
    )

    if (canManage) {
      scope.Action(
        MNString.fromStringRes(R.string.delete),
        { deleteAction.run() },
      )
    }

    // Report is offered only when isUserComment() returns false.
    if (!comment.isUserComment()) {
      scope.Action(
        MNString.fromStringRes(R.string.report_this),
        { comment.report() },
      )
    }

    // Cancel is always the last entry, after every conditional entry.
    scope.Cancel()
    Timber.d("Showing Comment More Dialog...")
  }
}
