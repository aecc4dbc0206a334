package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A feed entry that carries several prompts shown together.
 */
class PromptSetData : JsonData() {
    @SerializedName("prompts") var prompts: List<PromptData> = ArrayList()

    override fun isEmpty(): Boolean = prompts.isEmpty()
}
