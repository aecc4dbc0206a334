/*
 * Removes one user from a typing indicator and hides the indicator once nobody is left typing; id
 * 0 and every other id run the same steps.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import java.io.Serializable

class TypingUserRemovalAction(
    val model: ChatTypingModel,
    val data: TypingEventData,
    val id: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (id) {
            0 -> {
                model.removeTypingUser(data.user)
                // Visibility is taken from the state after removal, so removing the last typing
                // user hides the view; markDirty then runs after both changes.
                model.toggleGone(!model.anyUsersTyping)
                model.markDirty()
            }
            else -> {
                model.removeTypingUser(data.user)
                model.toggleGone(!model.anyUsersTyping)
                model.markDirty()
            }
        }
    }
}
