package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The AI's yes ([response] true) or no to a question.
 */
class AiChatBooleanData(
    @SerializedName("response") val response: Boolean = false
) : Serializable
