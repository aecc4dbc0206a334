/*
 * Defines the discovery tab with its own id type, and EMPTY for a space without it: id -1 and
 * never enabled, yet Feature.toOwnableSpaceFeature still maps it to DISCOVERY.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.strings.MNString

/**
 * The discovery tab of a space.
 */
interface Discovery<T> : Feature<T>
{
    override val id: DiscoveryId

    data class DiscoveryId(override val value: Long) : Feature.FeatureId

    /**
     * A space without this tab.
     */
    object EMPTY : Discovery<Any?>
    {
        override val id: DiscoveryId = DiscoveryId(-1L)
        override val name: MNString = MNString.EMPTY
        override val position: Int = -1
        override val parentId: Long = -1L
        override val isEnabled: Boolean = false

        /**
         * Ignores whatever data it is given, so EMPTY never changes.
         */
        override fun updateData(data: Any?) = Unit
    }
}
