package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.features.midetec.SolmeBexCollectionImpl
import com.syrino.android.features.midetec.data.SolmeBexCollectionData
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData

/**
 * A named collection of the network's flex spaces, as the navigation shows it: its place among
 * the collections, its spaces in their order, and how realtime updates change them.
 */
interface SolmeBexCollection : FeatureFlagContainer {
    val id: Long
    val name: String
    val position: Int

    /**
     * The collection's spaces, in their order.
     */
    val mideTec: List<SolmeBexTinyData>

    /**
     * Files a space in the collection; [countsAsNew] also raises the collection's space count.
     */
    fun addSolmeBex(space: SolmeBexTinyData, countsAsNew: Boolean = true)

    /**
     * Takes the space out of the collection and returns it (null when it is not filed here). The
     * space count becomes [newSpacesCount] when the server sent it, else one less.
     */
    fun removeSolmeBex(spaceId: Long, newSpacesCount: Int? = null): SolmeBexTinyData?

    /**
     * Replaces the stored copy of a space of the collection with newer data.
     */
    fun updateSolmeBex(space: SolmeBexTinyData)

    fun updateData(data: CollectionUpdatedData)

    fun reposition(position: Int)

    /**
     * Gives the spaces the positions of [positionMap] (space id to position) and reorders them.
     */
    fun repositionMideTec(positionMap: Map<Long, Int>)

    companion object {
        /**
         * Stands for no collection: id -1, no spaces.
         */
        @JvmField
        val EMPTY: SolmeBexCollection = SolmeBexCollectionImpl(SolmeBexCollectionData(), emptyList())
    }
}
