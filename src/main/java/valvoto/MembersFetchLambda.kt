/*
 * Turns the callback-based request for segment members into one suspending call. It starts the
 * request with the primary custom field's id and suspends until a callback completes the deferred.
 * The value returned is whatever that callback completes it with.
 */
package valvoto

import app.deferred.DeferredCallback
import app.dispatch10.MultiCallback
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.cards.prompt.profile.segment.CompleteSuggestedMembersModel
import kotlinx.coroutines.CompletableDeferred

internal class MembersFetchLambda(
  private val model: CompleteSuggestedMembersModel,
) : suspend () -> Any {
  override suspend fun invoke(): Any {
    // Completed by the success or failure callback of the request
    val deferred = CompletableDeferred<Any>()
    // Both callbacks share the same deferred, so the first one to complete it decides the result.
    NetworkPresenter.getSpaceMembersBySegment(
      FragmentNavigator.getSubscriptionHandler(),
      Network.current().primaryCustomField.id,
      1,
      20,
      MultiCallback(model, deferred, 3),
      DeferredCallback(deferred as CompletableDeferred<Any?>, 14)
    )
    // If no callback ever completes the deferred, this stays suspended until the coroutine is
    // cancelled.
    return deferred.await()
  }
}
