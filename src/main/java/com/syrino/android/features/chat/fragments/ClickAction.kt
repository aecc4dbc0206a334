package com.syrino.android.features.chat.fragments

/**
 * What the more menu of the legacy chat screen does after any of its actions: the conversation is
 * loaded again.
 */
class ClickAction(
    private val fragment: LegacyBaseConversationDetailFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.conversation.refresh(fragment)
    }
}
