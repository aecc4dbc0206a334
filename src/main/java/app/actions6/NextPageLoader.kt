/*
 * Asks the person's custom-field paging strategy for one more page and routes the outcome to a
 * success action or an error consumer.
 */
package app.actions6

import app.live.callbacks.DispatchAction

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.Person

class NextPageLoader(
    private val person: Person,
    private val onSuccess: DispatchAction,
    private val onFailure: MNConsumer<CommandError>
) {
    
    suspend fun load() {
        when (val result = person.customFields.nextPageLoadStrategy.fetchMore()) {
            is PageLoadResult.Success -> {
                onSuccess.run()
            }
            // NoOp is handled the same as Success, so onSuccess cannot tell whether a page was
            // actually loaded.
            PageLoadResult.NoOp -> {
                onSuccess.run()
            }
            is PageLoadResult.Error -> {
                onFailure.accept(result.error)
            }
        }
    }
}
