package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The choice the current user gave on one poll or quiz question.
 */
class UserPollData : JsonData() {
    @SerializedName("post_id") var postId = DEFAULT_LONG
    @SerializedName("choice_id") var choiceId = ""

    override fun isEmpty(): Boolean = postId < 0

    companion object {
        @JvmStatic
        fun fromAnswerData(postId: Long, answer: AnswerData): UserPollData = UserPollData().apply {
            this.postId = postId
            choiceId = answer.choice.id
        }
    }
}
