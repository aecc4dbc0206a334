/*
 * Refreshes the fragment's conversation and turns the result into a callback: a successful or
 * no-op refresh runs the action, and a failed one hands its error to the consumer.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult

class RefreshConversationLambda(
    private val fragment: BaseConversationDetailFragment,
    private val action: MNAction,
    private val consumer: MNConsumer<CommandError>
) {
    suspend operator fun invoke() {
        // Only an Error result reaches the consumer, so a caller cannot tell a no-op refresh from
        // a successful one.
        when (val result = fragment.conversation.refresh()) {
            PageLoadResult.NoOp -> action.run()
            is PageLoadResult.Error -> consumer.accept(result.error)
            is PageLoadResult.Success -> action.run()
        }
    }
}
