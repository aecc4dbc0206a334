package com.syrino.android.features.chat.compose.models

import app.chat.reactions.MessageUsersReactionsLoader

/**
 * The members who reacted with one emoji to the chat message [messageId] of [conversationId].
 */
class MessageUsersReactionsPageableModel : UsersReactionsPageableModel() {

    var conversationId: Long = -1L
    var messageId: Long = -1L

    override suspend fun loadPage(): Any? = MessageUsersReactionsLoader(this).load()
}
