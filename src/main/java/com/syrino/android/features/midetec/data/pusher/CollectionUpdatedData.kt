package com.syrino.android.features.midetec.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime notice that a collection of spaces was renamed or shown to or hidden from members.
 */
class CollectionUpdatedData : JsonData()
{
    @SerializedName("spaces_collection_id")
    var collectionId: Long = -1
    @SerializedName("name")
    var name: String = ""
    @SerializedName("visible_to_members")
    var isVisibleToMembers: Boolean = true

    override fun isEmpty(): Boolean = collectionId < 0
}
