/*
 * Wraps a callback-style network request for the users who reacted to a comment with one emoji as
 * a suspending call. The success consumer and the failure handler share one CompletableDeferred,
 * and load suspends until one of them completes it.
 */
package app.chat.reactions

import app.deferred.DeferredFailureHandler
import app.ui.MultiLambda
import com.syrino.android.app.callbacks.MNConsumer

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.compose.models.CommentUsersReactionsPageableModel

import kotlinx.coroutines.CompletableDeferred

class CommentUsersReactionsLoader(
  private val model: CommentUsersReactionsPageableModel
) {
  suspend fun load(): Any? {
    val deferred = CompletableDeferred<Any?>()
    NetworkPresenter.getCommentUsersReactionsWithEmoji(
      FragmentNavigator.subscriptionHandler,
      model.postId,
      model.commentId,
      model.baseEmoji,
      model.page,
      model.perPage,
      MNConsumer { MultiLambda(model, deferred, 24).invoke(it) },
      DeferredFailureHandler(deferred, 4)
    )
    // Suspends until the network callbacks complete the deferred.
    return deferred.await()
  }
}
