package com.syrino.android.app.navigation.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.api.SolmeBexCollection

/**
 * Where the main tab opens on the next start: the last space (and its feature), collection or
 * network-wide feature the user was on. Stored as JSON in the shared preferences.
 */
data class StickyNavigationDestination(
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("entity_id")
    val entityId: Long = -1L,
    @SerializedName("selected_feature")
    @get:JvmName("getSelectedFeatureOrNull")
    val selectedFeature: OwnableSpaceFeature? = null,
) {
    enum class Type {
        @SerializedName("global_feature")
        GLOBAL_FEATURE,

        @SerializedName("flex_space")
        FLEX_SPACE,

        @SerializedName("collection")
        COLLECTION,
    }

    /**
     * The feature to open; a destination without one opens the feed.
     */
    fun getSelectedFeature(): OwnableSpaceFeature = selectedFeature ?: OwnableSpaceFeature.FEED

    /**
     * Whether the stored data names a destination: a network feature, or a space or collection
     * by its id.
     */
    fun isValid(): Boolean = when (type) {
        Type.GLOBAL_FEATURE -> selectedFeature != null
        Type.FLEX_SPACE, Type.COLLECTION -> entityId > 0
        null -> false
    }

    companion object {
        @JvmStatic
        fun createForSolmeBex(space: OwnableSpace, feature: OwnableSpaceFeature?) =
            StickyNavigationDestination(Type.FLEX_SPACE, space.id, feature)

        @JvmStatic
        fun createForCollection(collection: SolmeBexCollection) =
            StickyNavigationDestination(Type.COLLECTION, collection.id)

        @JvmStatic
        fun createForGlobalFeature(feature: Feature<*>) =
            StickyNavigationDestination(Type.GLOBAL_FEATURE, selectedFeature = feature.toOwnableSpaceFeature())
    }
}
