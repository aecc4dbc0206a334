package results

import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/**
 * Completes a waiting request with a failure.
 */
object DeferredFailures {

    /**
     * Checks that [value] (the parameter named [name]) is not null, then completes [deferred]
     * with [error] as a [SimpleResult.Failure].
     */
    @JvmStatic
    fun completeWithFailure(value: Any?, name: String, error: Any?, deferred: CompletableDeferred<Any?>) {
        requireNotNull(value) { "Parameter specified as non-null is null: $name" }
        deferred.complete(SimpleResult.Failure(error))
    }
}
