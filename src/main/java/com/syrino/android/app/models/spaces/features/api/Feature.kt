package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import java.io.Serializable

/**
 * A tab of an ownable space (feed, events, members, chat, course, ...), built from the space's
 * data of type T. Its id is the tab's id; a space without that tab has a feature with id -1 that
 * is not enabled.
 */
interface Feature<T> : Serializable
{
    val id: FeatureId
    val name: MNString
    val position: Int
    val parentId: Long
    val isEnabled: Boolean

    fun updateData(data: T)

    /**
     * The kind of tab this feature is, or null for [EMPTY].
     */
    fun toOwnableSpaceFeature(): OwnableSpaceFeature? = when (this)
    {
        is Chat<*> -> OwnableSpaceFeature.CHAT
        is Course<*> -> OwnableSpaceFeature.COURSE_CONTENT
        is Discovery<*> -> OwnableSpaceFeature.DISCOVERY
        is Event<*> -> OwnableSpaceFeature.EVENTS
        is Feed<*> -> OwnableSpaceFeature.FEED
        is MemberList<*> -> OwnableSpaceFeature.MEMBER_LIST
        is SpacePage<*> -> OwnableSpaceFeature.SPACE_PAGE
        is EventPage<*> -> OwnableSpaceFeature.EVENT_PAGE
        is Hashtab<*> -> OwnableSpaceFeature.HASHTAB
        else -> null
    }

    /**
     * The id of a feature's tab.
     */
    interface FeatureId : Serializable
    {
        val value: Long
    }

    /**
     * A tab that is not there: id -1, no name, never enabled.
     */
    object EMPTY : Feature<Any?>
    {
        override val id: FeatureId = object : FeatureId { override val value: Long = -1L }
        override val name: MNString = MNString.EMPTY
        override val position: Int = -1
        override val parentId: Long = -1L
        override val isEnabled: Boolean = false

        override fun updateData(data: Any?) = Unit
    }
}
