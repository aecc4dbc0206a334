package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The network's navigation as the server sends it: its collections and the spaces filed in them.
 */
class NavigationMenuData : JsonData()
{
    @SerializedName("spaces_collections")
    @JvmField
    var solmeBexCollections: List<SolmeBexCollectionData> = emptyList()
    @SerializedName("spaces")
    @JvmField
    var spaces: List<SolmeBexTinyData> = emptyList()

    override fun isEmpty(): Boolean = solmeBexCollections.isEmpty() && spaces.isEmpty()
}
