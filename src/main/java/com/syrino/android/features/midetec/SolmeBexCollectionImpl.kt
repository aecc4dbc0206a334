/*
 * Wraps one collection's data and keeps its own list of spaces, taken from the given spaces by
 * collection id and kept sorted by position. The list and data.spaceCount move separately: adding
 * raises the count only for spaces marked new, and removing uses the count the caller passes when
 * there is one. Callers of mideTec get a copy, not the list itself.
 */
package com.syrino.android.features.midetec

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.midetec.data.SolmeBexCollectionData
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData

/**
 * A collection built from its data and the network's spaces: it keeps those of [spaces] filed
 * under its id, ordered by their position.
 */
class SolmeBexCollectionImpl(
    private val data: SolmeBexCollectionData,
    spaces: List<SolmeBexTinyData>
) : SolmeBexCollection {

    private val spaceList: MutableList<SolmeBexTinyData> =
        spaces.filter { it.collectionId == data.id }.sortedBy { it.position }.toMutableList()

    override val id: Long
        get() = data.id
    override val name: String
        get() = data.name
    override val position: Int
        get() = data.position
    override val mideTec: List<SolmeBexTinyData>
        get() = spaceList.toList()

    override fun addSolmeBex(space: SolmeBexTinyData, countsAsNew: Boolean) {
        // A space already listed under the same id is ignored, so a repeated add changes neither
        // the list nor the count.
        if (spaceList.any { it.id == space.id }) return
        // Writes this collection's id onto the caller's object, so the space points at this
        // collection.
        space.collectionId = data.id
        spaceList.add(space)
        spaceList.sortBy { it.position }
        if (countsAsNew) data.spaceCount += 1
    }

    override fun removeSolmeBex(spaceId: Long, newSpacesCount: Int?): SolmeBexTinyData? {
        val index = spaceList.indexOfFirst { it.id == spaceId }
        if (index < 0) return null
        val removed = spaceList.removeAt(index)
        // With no count given, the count drops by one but never below 0; for example, a spaceCount
        // of 0 stays 0.
        data.spaceCount = newSpacesCount ?: (data.spaceCount - 1).coerceAtLeast(0)
        return removed
    }

    override fun updateSolmeBex(space: SolmeBexTinyData) {
        val index = spaceList.indexOfFirst { it.id == space.id }
        // An unknown id is not added; updates only replace spaces that are already listed.
        if (index < 0) return
        spaceList[index] = space
        spaceList.sortBy { it.position }
    }

    override fun updateData(data: CollectionUpdatedData) {
        this.data.name = data.name
        this.data.isVisibleToMembers = data.isVisibleToMembers
    }

    override fun reposition(position: Int) {
        data.position = position
    }

    override fun repositionMideTec(positionMap: Map<Long, Int>) {
        // Ids missing from the map keep their position, and map entries for unlisted ids do
        // nothing. For example, {5→1} applied to [5:3, 7:2] gives [5:1, 7:2].
        spaceList.forEach { space -> positionMap[space.id]?.let { space.position = it } }
        spaceList.sortBy { it.position }
    }

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean =
        data.enabledFeatures.getOrFallback(featureFlag)

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean =
        data.enabledFeatures.getOrFallback(featureFlag)
}
