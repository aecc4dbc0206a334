/*
 * Suspends while it sends NavigateToChat for the stored conversation and focus flag on the
 * fragment's navigation bus; unlike OpenConversationCoroutine, it never checks for a thread.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.data.Conversation

class NavigateToChatAction(
    private val conversation: Conversation,
    private val fragment: BaseConversationDetailFragment,
    private val autoFocusInput: Boolean,
) {
    suspend fun send() {
        fragment.navigationBus.send(
            NavigateToChat(
                conversation = conversation,
                autoFocusInput = autoFocusInput,
            )
        )
    }
}
