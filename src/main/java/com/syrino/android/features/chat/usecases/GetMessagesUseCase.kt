/*
 * Declares the call that loads one page of a conversation's messages and returns either the page
 * or the CommandError in one SimpleResult.
 */
package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult

/**
 * Loads one page of a conversation's messages.
 */
interface GetMessagesUseCase {

    /**
     * The parameters match ChatMessagesService.fetchMessages in the same order, so an
     * implementation can forward them as they are.
     */
    suspend operator fun invoke(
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
