package com.syrino.android.features.onboarding.models.rest.request

import com.google.gson.annotations.SerializedName

/**
 * The answers to a network's (or bundle's) profile questions, as they are submitted.
 */
class RequestAccessBody {
    @SerializedName("answers") val answers: MutableList<RequestAccessAnswerBody> = arrayListOf()
}
