package app.chat

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import timber.log.Timber
import java.io.Serializable

/**
 * What the conversation list does once [conversation] is archived; [kind] selects it.
 */
class ArchiveCallback(private val conversation: Conversation, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            // The archived conversation leaves the list, and the list redraws without it.
            else -> {
                Timber.d("Conversation ${conversation.id} Archived...")
                Conversations.removeConversationById(conversation.id)
                Conversations.forceUpdate()
            }
        }
    }
}
