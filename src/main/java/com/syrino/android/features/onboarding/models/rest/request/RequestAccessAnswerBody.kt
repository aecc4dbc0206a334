package com.syrino.android.features.onboarding.models.rest.request

import com.google.gson.annotations.SerializedName

/**
 * One answer as it is sent: the question's id and the text the user gave.
 */
class RequestAccessAnswerBody {
    @SerializedName("id") var id: Long = -1L
    @SerializedName("text") var text: String = ""
}
