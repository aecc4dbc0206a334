/*
 * Shows the replies of a thread on the base conversation screen, adding a footer notice that takes
 * the composer's place when the root's private chat is disabled. The companion create builds the
 * fragment and stores its conversation and input-focus flag in the arguments under
 * ARGUMENT_CONVERSATION and ARGUMENT_INPUT_FOCUSED. onSetupFooter then adds the notice, decides
 * whether the notice or the composer shows, and subscribes to private chat toggle events.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import app.dispatch6.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.data.Conversation

/**
 * The replies under one message. In a thread of a private chat whose private chat was switched
 * off, a notice replaces the composer.
 */
open class ThreadConversationDetailFragment : BaseConversationDetailFragment() {

    val composerBarDisabled = ComposerBarDisabledComponent(ComposerBarDisabledModel())

    override fun onSetupFooter() {
        super.onSetupFooter()
        composerBarDisabled.model.message = requireContext().resolveString(R.string.chat_private_chat_disabled)
        addFooterComponent(composerBarDisabled)
        // The notice and the composer take their states from the same flag. When it is true, the
        // notice is visible and the composer is gone; when it is false, the reverse holds.
        composerBarDisabled.model.toggleVisible(conversation.isPrivateChatDisabledInRoot)
        composer.model.toggleGone(conversation.isPrivateChatDisabledInRoot)
        val onPrivateChatEvent = CallbackDispatcher(this, 20)
        // Each toggle event is handed to the dispatcher created above, and the subscription is
        // made with this fragment as its owner.
        TogglePrivateChatHandler().subscribeToEvent(this) { onPrivateChatEvent.invoke(it) }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(conversation: Conversation, inputFocused: Boolean = false): ThreadConversationDetailFragment =
            ThreadConversationDetailFragment().apply {
                // A newly built fragment has no arguments yet, so a fresh Bundle is made and both
                // keys are written into it.
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARGUMENT_CONVERSATION, conversation)
                    putBoolean(ARGUMENT_INPUT_FOCUSED, inputFocused)
                }
            }
    }
}
