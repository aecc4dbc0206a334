package com.syrino.android.features.chat.fragments

import android.os.Bundle
import app.dispatch6.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations

/**
 * A private chat with one member, or a group chat being started. The composer hides while private
 * chat with the member is switched off, and private-chat changes update it as they come.
 */
open class PairConversationDetailFragment : BaseConversationDetailFragment() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        val onPrivateChatEvent = CallbackDispatcher(this, 19)
        TogglePrivateChatHandler().subscribeToEvent(this) { onPrivateChatEvent.invoke(it) }
        refreshPrivateChat()
    }

    /**
     * Shows the composer only while private chat with the paired member is on.
     */
    fun refreshPrivateChat() {
        composer.model.toggleGone(conversation.isPrivateChatDisabled)
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun create(conversation: Conversation, inputFocused: Boolean = false): PairConversationDetailFragment =
            PairConversationDetailFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARGUMENT_CONVERSATION, conversation)
                    putBoolean(ARGUMENT_INPUT_FOCUSED, inputFocused)
                }
            }

        /**
         * Looks up the existing chat for a new conversation first (see tryFetchingIfNew), then
         * hands the screen to [onSuccess]; a chat that does not exist yet opens empty.
         */
        @JvmStatic
        @JvmOverloads
        fun beginCreate(
            conversation: Conversation,
            inputFocused: Boolean = false,
            onSuccess: MNConsumer<in PairConversationDetailFragment>,
        ) {
            conversation.tryFetchingIfNew(FragmentNavigator.subscriptionHandler) {
                onSuccess.accept(create(conversation, inputFocused))
            }
        }

        /**
         * Opens the chat with [person], starting one when there is none.
         */
        @JvmStatic
        fun launchForMember(person: Person) {
            beginCreate(
                Conversation.beginWithMembers(listOf(person), Conversations.c(), Conversations.g()),
                onSuccess = MNConsumer { it.show() }
            )
        }

        @JvmStatic
        fun launchForMember(member: PersonThinData) {
            launchForMember(Person.create(member))
        }

        /**
         * Opens a group chat that exists only locally so far, with the members chosen for it.
         */
        @JvmStatic
        fun launchForPartialConversation(data: ConversationData) {
            create(Conversation.beginWithPartialConversation(data, Conversations.c(), Conversations.g())).show()
        }

        @JvmStatic
        fun scrollToMessage(fragment: PairConversationDetailFragment, index: Int) {
            fragment.scrollToMessage(index, true)
        }
    }
}
