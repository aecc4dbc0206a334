/*
 * Holds one conversation and, when run is called from a coroutine, sends a NavigateToChat command
 * for it on the fragment's navigation bus.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.data.Conversation

class NavigateToChatLambda(
    private val fragment: ConversationListFragment,
    private val conversation: Conversation
) {
    suspend fun run() {
        fragment.navigationBus.send(NavigateToChat(conversation))
    }
}
