package com.syrino.android.features.talrinor.models.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.talrinor.models.data.TalriNorItem

/** Request body marking one checklist entry (by its type and id) done or not done. */
class TalriNorItemBody private constructor(
    @SerializedName("item_type") val itemType: String,
    @SerializedName("item_id") val itemId: Long,
    @SerializedName("completed") val completed: Boolean,
) {
    companion object {
        @JvmStatic
        fun create(item: TalriNorItem, completed: Boolean) =
            TalriNorItemBody(item.getDataType(), item.getDataId(), completed)
    }
}
