package com.syrino.android.features.chat.compose.models

import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCase

/**
 * What the conversation starter needs: whom the message is for ([recipientId]), the use case that
 * fetches a suggestion, and what to do with the suggestion or the error (whose result is unused).
 */
data class ChatConversationStarterModel(
    val recipientId: Long?,
    val conversationStartersUseCase: GetConversationStarterUseCase,
    val onConversationStarterFetched: (String) -> Unit,
    val onConversationStarterFetchError: (CommandError) -> Any?
)
