package com.syrino.android.features.chat.fragments

import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import kotlinx.coroutines.CoroutineScope

/**
 * Once the members picked in the member list turn out to have a conversation already: it is
 * cached, its first page of messages is loaded and it opens.
 */
internal fun LoadMessagesCoroutine(
    fragment: ConversationMemberFragment,
    data: ConversationData,
): suspend CoroutineScope.() -> Unit = {
    val conversation = Conversation.create(data, Conversations.c(), Conversations.g())
    Conversations.registerConversation(conversation, true)
    conversation.refresh()
    PairConversationDetailFragment.create(conversation).show()
}
