package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One text answer of the AI.
 */
class AiChatTextData(
    @SerializedName("text") val text: String = ""
) : Serializable
