package com.syrino.android.features.ai.json.request

import com.google.gson.annotations.SerializedName

/**
 * Asks the AI for one text answer to [userInput] under [systemPrompt], at most [maxTokens] long;
 * [skipCache] asks for a fresh answer rather than a cached one.
 */
class AiChatTextBody {
    @SerializedName("system_prompt") var systemPrompt: String = ""
    @SerializedName("user_input") var userInput: String = ""
    @SerializedName("max_tokens") var maxTokens: Int? = null
    @SerializedName("skip_cache") var skipCache: Boolean? = null
}
