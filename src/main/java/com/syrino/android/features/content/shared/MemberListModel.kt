package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A member row of a member list: the member, the space whose attribution the row shows, an
 * optional caption, the space id the list is about, and whether the row shows the member's
 * introduction (expanded).
 */
class MemberListModel : BaseComponentModel<MemberListModel>() {

    var member: MemberData = MemberData()
        private set

    var space: OwnableSpace? = null
        private set

    var caption: MNString = MNString.EMPTY
        private set

    /** The space the list belongs to; 0 when the list is about no space. */
    var spaceIdContext: Long = 0L

    var isExpanded: Boolean = false

    /** Set when a tap on the row opens something else than the member's profile. */
    var onMemberNavigationListener: (() -> Unit)? = null

    fun setMember(member: MemberData, space: OwnableSpace, caption: MNString = MNString.EMPTY) {
        this.member = member
        this.space = space
        this.caption = caption
    }

    fun hasCaption(): Boolean = caption.isNotEmpty()

    fun hasIntroduction(): Boolean = member.introduction.simpleText.isNotBlank()
}
