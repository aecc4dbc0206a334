package com.syrino.android.features.midetec.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime notice that a collection of spaces was deleted.
 */
class CollectionDeletedData : JsonData()
{
    @SerializedName("spaces_collection_id")
    var collectionId: Long = -1

    override fun isEmpty(): Boolean = collectionId < 0
}
