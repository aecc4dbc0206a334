package com.syrino.android.features.ai.constants

import com.google.gson.annotations.SerializedName

/**
 * How the user rated what an AI interaction produced.
 */
enum class AiSentiment {
    @SerializedName("positive") POSITIVE,
    @SerializedName("negative") NEGATIVE
}
