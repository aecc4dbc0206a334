package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.features.chat.data.Conversation

/**
 * The all-member chat of a flex space, shown as one of the space's tabs: the space's own header
 * stands above it, so it has no title of its own.
 */
open class SolmeBexConversationDetailFragment : BaseConversationDetailFragment() {

    override fun shouldHaveTitleComponent(): Boolean = false

    override fun isPopupNavigation(): Boolean = false

    companion object {
        @JvmStatic
        fun create(conversation: Conversation, inputFocused: Boolean): SolmeBexConversationDetailFragment =
            SolmeBexConversationDetailFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARGUMENT_CONVERSATION, conversation)
                    putBoolean(ARGUMENT_INPUT_FOCUSED, inputFocused)
                }
            }
    }
}
