/*
 * Applies one change to the conversation list, chosen by the integer mode, when run as an
 * MNAction. Modes 0 to 3 set a state value on the fragment, pass the matching flag to the current
 * user's toggle method, clear Conversations and then call commitUserChanges with an empty
 * callback. Any other mode, including a negative one, leaves search mode instead. The fragment and
 * mode are fixed when the object is built.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

class ConversationFilterAction(
    private val fragment: ConversationListFragment,
    private val mode: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> { // Hide muted
                fragment.showMutedState.value = false
                User.current().toggleShowMutedConversations(false, true)

                Conversations.clear()
                fragment.commitUserChanges { }
            }
            1 -> { // Show muted
                fragment.showMutedState.value = true
                User.current().toggleShowMutedConversations(true, true)

                Conversations.clear()
                fragment.commitUserChanges { }
            }
            2 -> { // Show space conversations
                fragment.showOnlyPrivateState.value = false
                User.current().toggleShowSpaceConversations(true, true)

                Conversations.clear()
                fragment.commitUserChanges { }
            }
            3 -> { // Hide space conversations (show only private ones)
                fragment.showOnlyPrivateState.value = true
                User.current().toggleShowSpaceConversations(false, true)

                Conversations.clear()
                fragment.commitUserChanges { }
            }
            else -> { // Leave search mode
                // Both right-hand title buttons are toggled before search mode is switched off,
                // and the stored search term is reset last.
                fragment.titleComponent.model.apply {
                    this.togglePrimaryRightVisible()
                    this.toggleSecondaryRightVisible()
                }

                fragment.setSearchMode(false)

                Conversations.searchTerm = ""
            }
        }
    }
}
