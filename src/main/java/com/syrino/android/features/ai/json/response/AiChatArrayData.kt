package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Several text answers of the AI, one per item.
 */
class AiChatArrayData(
    @SerializedName("items") val items: List<AiChatTextData> = ArrayList()
) : Serializable
