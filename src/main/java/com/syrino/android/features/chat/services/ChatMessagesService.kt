package com.syrino.android.features.chat.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult

/**
 * Loads the messages of a conversation: one message by id, or one page of them.
 */
interface ChatMessagesService {

    suspend fun fetchMessage(
        conversationId: Long,
        messageId: Long,
        withThreads: Boolean
    ): SimpleResult<ChatMessageData, CommandError>

    /**
     * A page after [afterId], up to [untilId], or starting at [aroundId] when a jump to one
     * message is asked; [wasDisconnected] tells the server that realtime messages were missed.
     */
    suspend fun fetchMessages(
        conversationId: Long,
        aroundId: Long?,
        wasDisconnected: Boolean,
        perPage: Int,
        afterId: Long?,
        untilId: Long?,
        searchTerm: String?,
        withThreads: Boolean
    ): SimpleResult<ListData<ChatMessageData>, CommandError>
}
