/*
 * Holds one conversation for a detail screen and works out the name of the person or group a
 * message is addressed to. The nested factory builds this model only when asked for this exact
 * class.
 */
package com.syrino.android.features.chat.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.chat.data.Conversation

class BaseConversationDetailModel(
    val conversation: Conversation
) : ViewModel() {

    val conversationId: Long
        get() = conversation.id

    /**
     * Checked in order: a single-user chat uses the paired member's first name, or empty if there
     * is none; a thread uses the message author's first name; anything else uses the title.
     */
    val messageRecipient: String
        get() = if (conversation.isSingleUser) {
            conversation.pairedMember?.firstName ?: ""
        } else if (conversation.isThread) {
            conversation.messageData.user.firstName
        } else {
            conversation.title
        }

    class Factory(private val conversation: Conversation) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass == BaseConversationDetailModel::class.java) {
                BaseConversationDetailModel(conversation) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
    }
}
