package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.strings.MNString

/**
 * The member list tab of a space.
 */
interface MemberList<T> : Feature<T>
{
    override val id: MemberListId

    data class MemberListId(override val value: Long) : Feature.FeatureId

    /**
     * A space without this tab.
     */
    object EMPTY : MemberList<Any?>
    {
        override val id: MemberListId = MemberListId(-1L)
        override val name: MNString = MNString.EMPTY
        override val position: Int = -1
        override val parentId: Long = -1L
        override val isEnabled: Boolean = false

        override fun updateData(data: Any?) = Unit
    }
}
