/*
 * Turns the callback-based tag request into a suspending call that returns whatever value the
 * success or error callback completes the deferred with.
 */
package content.creation

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import app.callbacks6.DispatchConsumer
import app.deferred.DeferredCallback
import kotlinx.coroutines.CompletableDeferred

class CreationSpacesLoader(private val model: GlobalCreationSpacesPageableModel)
{
    /**
     * Requests a page of tags matching the model's search term and waits for the result.
     */
    suspend fun load(): Any?
    {
        // Both callbacks receive this same deferred, and load suspends at await until one of them
        // completes it.
        val deferred = CompletableDeferred<Any?>()

        NetworkPresenter.getTags(
            MBApplication.mainActivity,
            mustBeManageable = true,
            searchTerm = model.searchTerm,
            page = model.page,
            perPage = 20,
            updateCallback = DispatchConsumer(model, deferred, 7),
            errorCallback = DeferredCallback(deferred, 22)
        )

        return deferred.await()
    }
}
