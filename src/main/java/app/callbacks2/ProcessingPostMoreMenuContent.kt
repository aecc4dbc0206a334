/*
 * Fills a small dialog with the more menu for a processing post. It shows retry, edit, delete and
 * learn-more entries in that order, and each entry's MoreMenuCallback forwards a result to
 * onMoreAction.
 */
package app.callbacks2

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

class ProcessingPostMoreMenuContent(
  val post: PostCard,
  val onMoreAction: MNConsumer<MoreMenuResult>,
) {

  @Composable
  operator fun invoke(scope: SmallDialogScope) {
    // Id 0 makes retry report POST_SEND_TO_DRAFT.
    scope.Action(
      MNString.fromStringRes(R.string.retry),
      MoreMenuCallback(0, onMoreAction),
    )

    // The post's friendly type fills the template, so the edit and delete labels name the kind of
    // post.
    scope.Action(
      MNString.fromStringRes(R.string.edit_comma_template, post.postTypeFriendly),
      MoreMenuCallback(1, onMoreAction),
    )

    scope.Action(
      MNString.fromStringRes(R.string.delete_comma_template, post.postTypeFriendly),
      MoreMenuCallback(2, onMoreAction),
    )

    // Id 3 reaches the callback's else branch, which yields LEARN_MORE.
    scope.Action(
      MNString.fromStringRes(R.string.learn_more),
      MoreMenuCallback(3, onMoreAction),
    )
  }
}
