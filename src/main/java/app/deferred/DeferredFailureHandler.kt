package app.deferred

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import kotlinx.coroutines.CompletableDeferred
import java.io.Serializable

/**
 * Error handler of a page request awaited through [deferred] (kinds 4, 5 and 6: the users who
 * reacted to a comment, a message or a post): the page load ends with the error.
 */
class DeferredFailureHandler(
    @JvmField val deferred: CompletableDeferred<Any?>,
    @JvmField val kind: Int,
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        deferred.complete(PageLoadResult.Error(error))
    }
}
