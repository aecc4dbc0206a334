/*
 * Presents a space's member list navigation tab as a MemberList feature over SolmeBexData. Name,
 * position and enablement scan the tabs on every read and follow updateData. The id is captured
 * once, when the object is built.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature

class SolmeBexMemberListImpl(
    private var data: SolmeBexData
) : MemberList<SolmeBexData> {

    /**
     * -1 when the constructor's data has no MEMBER_LIST tab.
     */
    override val id: MemberList.MemberListId = MemberList.MemberListId(findMemberListTab()?.id ?: -1)

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

    fun findMemberListTab() = data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.MEMBER_LIST }

    override val name get() = findMemberListTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.members)
    /**
     * -1 stands for a missing tab.
     */
    override val position get() = findMemberListTab()?.position ?: -1
    override val parentId: Long get() = data.id
    override val isEnabled get() = findMemberListTab() != null
}
