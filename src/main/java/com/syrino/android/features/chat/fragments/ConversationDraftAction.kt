/*
 * Runs one of three follow-ups on a conversation detail fragment, chosen by variant. Variant 0
 * clears the draft and runs the callback if present, and variant 1 refreshes the adapter and
 * throws if the callback is null. Any other number clears the draft, refreshes the composer and
 * title, scrolls after layout and invokes the callback through MNCallback.safeInvoke.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

class ConversationDraftAction(
    val f: LegacyBaseConversationDetailFragment,
    val callback: MNAction?,
    val variant: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            0 -> {
                f.conversation.clearDraft()
                callback?.run()
            }
            1 -> {
                f.adapter.notifyDataSetChanged()
                callback!!.run()
            }
            else -> {
                f.conversation.clearDraft()
                f.composerBarComponent.model.markDirty()
                f.updateTitle()
                // Once laid out, the list shows the newest message, as after a sent message.
                f.post { f.recycler.recycler.smoothScrollToPosition(f.conversation.count) }
                MNCallback.safeInvoke(callback)
            }
        }
    }
}
