package com.syrino.android.features.chat.component.start

import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.components.SelectableMemberModel

/**
 * A member who can be picked to start a chat with.
 */
class ChatSelectableMemberModel @JvmOverloads constructor(
    memberData: MemberData = MemberData()
) : SelectableMemberModel(memberData) {

    companion object {
        @JvmStatic
        fun create(member: PersonThinData): ChatSelectableMemberModel = ChatSelectableMemberModel(member.toMemberData())
    }
}

/**
 * The member as member lists take them: the same object when it is one already, else a member
 * with the person's fields.
 */
internal fun PersonThinData.toMemberData(): MemberData = this as? MemberData ?: MemberData().also {
    it.id = id
    it.firstName = firstName
    it.lastName = lastName
    it.avatarUrl = avatarUrl
    it.createdAt = createdAt
    it.updatedAt = updatedAt
    it.location = location
    it.miniBio = miniBio
    it.isDefaultAvatar = isDefaultAvatar
    it.segment = segment
    it.membership = membership
    it.enabledFeatures = enabledFeatures
    it.gamificationMilestoneDay = gamificationMilestoneDay
    it.isLimitedMember = isLimitedMember
}
