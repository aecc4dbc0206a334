package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel

/**
 * Sends the composer's draft from the legacy chat screen; [onComplete] runs once it is sent or
 * has failed, and the send button is released.
 */
internal class ConversationSendLambda(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val button: ButtonModel,
    private val onComplete: MNAction,
) {
    suspend operator fun invoke() {
        fragment.sendDraftMessage {
            button.markIdle()
            onComplete.run()
        }
    }
}
