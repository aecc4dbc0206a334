/*
 * Fetches the next conversation page and maps the result onto two callbacks: NoOp and Success both
 * run action, and Error passes its error to consumer. run suspends, so it must be called from a
 * coroutine.
 */
package app.auth

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversations

class PageLoadCoroutine(val action: MNAction, val consumer: MNConsumer<Any?>) {
    suspend fun run() {
        // The when is over the returned PageLoadResult, so no result reaches both action and
        // consumer.
        when (val result = Conversations.fetchNext()) {
            PageLoadResult.NoOp -> {
                action.run()
            }

            is PageLoadResult.Error -> {
                consumer.accept(result.error)
            }

            is PageLoadResult.Success -> {
                action.run()
            }
        }
    }
}
