package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A feed entry that carries several prompts shown together.
 */
class PromptSetData : JsonData() {
    @SerializedName("prompts") var prompts: List<PromptData> = ArrayList()

    /** Whether one of the prompts has been acted on (its link followed); never sent or read from JSON. */
    @Transient var isHandlingPrompt = false
        private set

    /** Marks that a prompt of this set is being handled. */
    fun markPromptAsHandling() {
        isHandlingPrompt = true
    }

    override fun isEmpty(): Boolean = prompts.isEmpty()
}
