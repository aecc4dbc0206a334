package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The questions the server asks to generate a member's about-me text.
 */
class AboutMeQuestionsData : JsonData() {
    @JvmField @SerializedName("questions") var questions: List<Question> = emptyList()

    /** One question: its id and its text. */
    class Question : java.io.Serializable {
        @JvmField @SerializedName("id") var id = ""
        @JvmField @SerializedName("question") var question = ""
    }

    override fun isEmpty(): Boolean = questions.isEmpty()
}
