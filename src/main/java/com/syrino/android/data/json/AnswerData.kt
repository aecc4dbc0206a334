package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a vote on a poll: the post voted on and the choice as it stands after the
 * vote.
 */
class AnswerData : JsonData() {
    @SerializedName("post_id") var postId = DEFAULT_LONG
    @SerializedName("choice") var choice = ChoiceData()

    override fun isEmpty(): Boolean = choice.isEmpty()
}
