/*
 * Wraps a callback-style network request for the users who reacted to a post with one emoji as a
 * suspending call. The success consumer and the failure handler share one CompletableDeferred, and
 * load suspends until one of them completes it.
 */
package app.chat.reactions

import app.deferred.DeferredFailureHandler
import app.ui.MultiLambda
import com.syrino.android.app.callbacks.MNConsumer

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.compose.models.PostUsersReactionsPageableModel

import kotlinx.coroutines.CompletableDeferred

class PostUsersReactionsLoader(
  private val model: PostUsersReactionsPageableModel
) {
  suspend fun load(): Any? {
    val deferred = CompletableDeferred<Any?>()
    NetworkPresenter.getPostUsersReactionsWithEmoji(
      FragmentNavigator.subscriptionHandler,
      model.postId,
      model.baseEmoji,
      model.page,
      model.perPage,
      MNConsumer { MultiLambda(model, deferred, 26).invoke(it) },
      DeferredFailureHandler(deferred, 6)
    )
    // Suspends until the network callbacks complete the deferred.
    return deferred.await()
  }
}
