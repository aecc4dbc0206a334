package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.reactions.data.EmojiReactionData

/**
 * The core of a post: its id and type, its title, whether it is a video and how far it is
 * processed, its poll choices and its reactions. Posts with attachments and full posts build on
 * it.
 */
open class PostThinData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("type") var type = ""
    @JvmField @SerializedName("prompt_type") var promptType = ""
    @JvmField @SerializedName("title") var title = ""
    @JvmField @SerializedName("status") var status = ""
    @JvmField @SerializedName("is_video") var isVideo = false
    @JvmField @SerializedName("completion_criteria") var completionCriteria = ""
    @JvmField @SerializedName("choices") var choices: List<ChoiceData> = ArrayList()
    @JvmField @SerializedName("reactions") var reactions: List<EmojiReactionData> = ArrayList()

    override fun isEmpty(): Boolean = id < 0
}
