/*
 * Describes a collection of spaces: its id, name, position, whether members can see it, its space
 * counts and flags for enabled features.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

open class SolmeBexCollectionData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id = -1L
    @SerializedName("name")
    @JvmField
    var name = String.empty()
    @SerializedName("position")
    @JvmField
    var position = -1
    @SerializedName("visible_to_members")
    @JvmField
    var isVisibleToMembers = true
    @SerializedName("space_count")
    @JvmField
    var spaceCount = 0
    @SerializedName("member_space_count")
    @JvmField
    var memberSpaceCount = 0
    @SerializedName("enabled_features")
    @JvmField
    var enabledFeatures: Map<String, Boolean> = emptyMap()

    /**
     * The -1 default and an id of 0 both count as empty, so only a positive id marks a real
     * collection.
     */
    override fun isEmpty(): Boolean = id <= 0
}
