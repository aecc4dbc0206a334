package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * An answer the member gave to a screening question, with the question it answers.
 */
class RequestAccessAnswerData : JsonData() {
    @SerializedName("question") var question = RequestAccessQuestionData()
    @SerializedName("text") var text = ""

    override fun isEmpty(): Boolean = question.isEmpty()
}
