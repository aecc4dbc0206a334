/*
 * Opens a chat from a conversation. Plain conversations go straight onto the fragment's navigation
 * bus as NavigateToChat. Threads first resolve their root conversation through
 * Conversations.getOrFetch, using a success consumer and an error consumer.
 */
package com.syrino.android.features.chat.fragments

import app.actions5.MultiConsumer
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import app.callbacks.MultiActionConsumer

/**
 * Either navigates directly to a chat, or fetches the root conversation first
 * when the conversation is a thread.
 */
class OpenConversationCoroutine(
    private val conversation: Conversation,
    private val fragment: BaseConversationDetailFragment,
    private val autoFocusInput: Boolean,
) {

    suspend fun run() {
        if (conversation.isThread) {
            // Only rootConversationId is looked up; the thread itself, the fragment and the focus
            // flag go to the success consumer built with id 4, and failures go to the consumer
            // built with id 20.
            Conversations.getOrFetch(
                fragment,
                conversation.rootConversationId,
                onSuccess = MultiActionConsumer(conversation, fragment, autoFocusInput, 4),
                onError = MultiConsumer(20),
            )
        } else {
            fragment.navigationBus.send(
                NavigateToChat(
                    conversation = conversation,
                    autoFocusInput = autoFocusInput,
                )
            )
        }
    }
}
