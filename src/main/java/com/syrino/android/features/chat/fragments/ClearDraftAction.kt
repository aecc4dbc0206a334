/*
 * Clears the fragment conversation's draft when run, with the follow-up steps chosen by id.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

class ClearDraftAction(
    val fragment: BaseConversationDetailFragment,
    val andThen: MNAction?,
    val id: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (id) {
            // Id 0 only clears the draft and runs andThen directly, skipping the composer, title
            // and scroll updates.
            0 -> {
                fragment.conversation.clearDraft()
                andThen?.run()
            }
            else -> {
                fragment.conversation.clearDraft()
                fragment.composerComponent.model.markDirty()
                fragment.updateTitle()
                fragment.scrollListToEnd()
                // Other ids update the composer, title and list first, then hand andThen to
                // MNCallback.safeInvoke.
                MNCallback.safeInvoke(andThen)
            }
        }
    }
}
