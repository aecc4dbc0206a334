package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import kotlinx.coroutines.CoroutineScope

/**
 * After a conversation's menu action on its own screen: the screen's title shows the conversation
 * as it is now.
 */
internal fun ConversationDetailUpdater(
    conversation: Conversation,
    fragment: BaseConversationDetailFragment,
): suspend CoroutineScope.() -> Unit = {
    if (fragment.conversation.id == conversation.id) fragment.updateTitle()
}

/**
 * After muting or unmuting from a conversation's screen: its title is set up again, with or
 * without the muted icon.
 */
internal fun ConversationTitleUpdater(
    fragment: BaseConversationDetailFragment,
): suspend CoroutineScope.() -> Unit = {
    fragment.onSetupTitle()
}

/**
 * After muting or unmuting from the conversation list: the list is ordered and filtered again.
 */
internal fun ConversationMuteUpdater(
    fragment: ConversationListFragment,
    conversation: Conversation,
): suspend CoroutineScope.() -> Unit = {
    Conversations.forceUpdate()
}
