package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Taps in a row of the legacy chat list: on the row itself (kind 15) or on its author (kind 16,
 * which gets the author's id).
 */
class ConversationDetailHandler(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            15 -> fragment.onItemChatClickHandler()
            16 -> fragment.onHandleUserProfileClick(value as Long)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
