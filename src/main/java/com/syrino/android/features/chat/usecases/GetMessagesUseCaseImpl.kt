/*
 * Forwards each page request to the injected ChatMessagesService and returns its result unchanged.
 */
package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.services.ChatMessagesService

/**
 * Loads a page of messages through [chatMessagesService], one request per call.
 */
class GetMessagesUseCaseImpl(
    private val chatMessagesService: ChatMessagesService
) : GetMessagesUseCase {

    /**
     * Arguments are passed in their declared order. aroundId, afterId and untilId are all Long?,
     * so swapping two of them would still compile but would ask the server for a different page.
     */
    override suspend fun invoke(
        conversationId: Long,
        aroundId: Long?,
        wasDisconnected: Boolean,
        perPage: Int,
        afterId: Long?,
        untilId: Long?,
        searchTerm: String?,
        withThreads: Boolean
    ): SimpleResult<ListData<ChatMessageData>, CommandError> =
        chatMessagesService.fetchMessages(
            conversationId,
            aroundId,
            wasDisconnected,
            perPage,
            afterId,
            untilId,
            searchTerm,
            withThreads
        )
}
