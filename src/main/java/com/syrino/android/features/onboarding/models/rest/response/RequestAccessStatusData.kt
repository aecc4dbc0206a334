package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.finance.RequestAccessAnswerData
import com.syrino.android.data.json.finance.RequestAccessQuestionData

/**
 * A user's request to join a network: the questions the network asks, the answers given so far,
 * and where the request stands ("pending", "approved", "rejected").
 */
class RequestAccessStatusData : JsonData() {
    @SerializedName("status") var status: String = ""
    @SerializedName("request_access_questions") var requestAccessQuestions: List<RequestAccessQuestionData> = emptyList()
    @SerializedName("request_access_answers") var requestAccessAnswers: List<RequestAccessAnswerData> = emptyList()

    override fun isEmpty(): Boolean = status.isBlank() && requestAccessQuestions.isEmpty()
}
