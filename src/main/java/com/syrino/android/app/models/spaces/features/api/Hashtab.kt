package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.strings.MNString

/**
 * The hashtab tab of a space.
 */
interface Hashtab<T> : Feature<T>
{
    override val id: HashtabId

    data class HashtabId(override val value: Long) : Feature.FeatureId

    /**
     * A space without this tab.
     */
    object EMPTY : Hashtab<Any?>
    {
        override val id: HashtabId = HashtabId(-1L)
        override val name: MNString = MNString.EMPTY
        override val position: Int = -1
        override val parentId: Long = -1L
        override val isEnabled: Boolean = false

        override fun updateData(data: Any?) = Unit
    }
}
