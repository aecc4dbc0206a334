/*
 * Runs one post menu choice chosen by kind. Kind 0 copies the post id and shows a toast, and kind
 * 2 asks for confirmation before a move. Kind 1 and any other kind open event actions: a
 * non-recurring event runs the single action at once, and a recurring one gets a dialog offering
 * two PostDialogAction kinds.
 */
package app.callbacks2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch2.MiscAction

class PostMenuAction(val card: PostCard, val kind: Int): () -> Unit{
  override fun invoke() {
    when (kind) {
      0 -> {
        // The default toast is turned off because a success toast naming the post type follows.
        AppUtil.setClipboardText(card.postId.toString(), showToast = false)
        val arg0 = card.postTypeFriendly
        ToastUtil.showSuccess(MNString.fromStringRes(R.string.post_id_copied_type, arg0))
      }
      1 -> {
        val sideEffect0: MNAction = PostDialogAction(card, 4)
        // Kind 1 and the default branch cast to EventCard, so both throw on a post that is not an
        // event.
        if (!(card as EventCard).event.isRecurring) {
          sideEffect0.run()
        } else DialogUtil.showSingleVsAllInstanceDialog(6, true, sideEffect0, PostDialogAction(card, 5))
      }
      2 -> {
        val dialogContent = SmallDialogBuilder()
        val title = MNString.fromStringRes(R.string.post_move_title, card.postTypeFriendly)
        dialogContent.withTitle(title)
        dialogContent.withSubtitle(MNString.fromStringRes(R.string.post_move_subtitle, card.postTypePluralFriendly))
        // Cancel goes to MiscAction(16), and confirming runs PostDialogAction kind 3.
        dialogContent.withGutters(ActionWithTitle(R.string.action_cancel, MiscAction(16)), ActionWithTitle(R.string.post_move_confirm, PostDialogAction(card, 3)))
        dialogContent.show()
      }
      else -> {
        val sideEffect1: MNAction = PostDialogAction(card, 6)
        if (!(card as EventCard).event.isRecurring) {
          sideEffect1.run()
        } else DialogUtil.showSingleVsAllInstanceDialog(5, true, sideEffect1, PostDialogAction(card, 7))
      }
    }
  }
}
