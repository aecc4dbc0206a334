package com.syrino.android.data.models.people

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.models.shared.Avatar

/**
 * The members picked for a new chat, up to the largest group a conversation may have.
 */
class ChatSelectedMemberPresence(members: List<Avatar>) : SelectedMemberPresence(members) {

    fun isEmpty(): Boolean = count == 0

    /**
     * Full once the picked members and the user make the largest group allowed.
     */
    fun isFull(): Boolean = count + 1 >= AppConfig.maxGroupConversationMembers

    /**
     * A member already picked is not added twice.
     */
    fun add(avatar: Avatar) {
        if (memberList.any { it.id == avatar.id }) return
        memberList.add(avatar)
        notifyDataChanged()
    }

    fun remove(memberId: Long) {
        if (memberList.removeAll { it.id == memberId }) notifyDataChanged()
    }
}
