/*
 * Deletes a post picked from a more menu, and the constructor used sets the path. The (result,
 * post, scope) order gives kind 0 and the (post, result, scope) order gives kind 1. Kind 0 marks
 * the shared result pending, shows a dark loading dialog and deletes. Kind 1 treats the post as an
 * event: with creatorOnlyRsvp set it deletes with a true flag, otherwise it opens a delete popup.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

import timber.log.Timber

class DeletePostAction private constructor(val kind: Int, val post: PostCard, val result: AtomicReference<MoreMenuAction>, val scope: SmallDialogScope): MNAction, Serializable{
  constructor(post: PostCard, result: AtomicReference<MoreMenuAction>, scope: SmallDialogScope): this(1, post, result, scope)
  constructor(result: AtomicReference<MoreMenuAction>, post: PostCard, scope: SmallDialogScope): this(0, post, result, scope)

  override fun runThrows() {
    when (kind) {
      0 -> {
        // The result is set before the request starts, so anyone reading the shared reference sees
        // PENDING while the delete runs.
        result.set(MoreMenuAction.PENDING)
        LoadingDialog.showDark()
        post.delete(FragmentNavigator.getSubscriptionHandler(), PostDeleteAction(result, scope, 1), ActionCallback(15))
      }
      else -> {
        Timber.d("Delete Single Event Selected")
        // The cast throws for a post that is not an EventCard, so kind 1 needs an event.
        if ((post as EventCard).event.creatorOnlyRsvp) {
          LoadingDialog.showDark()
          post.delete(FragmentNavigator.getSubscriptionHandler(), true, PostDeleteAction(result, scope, 0), ActionCallback(14))
        } else EventMessageAllPopup.createForDelete(post, true).show()
      }
    }
  }
}
