package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.UserPollData

/**
 * A member's attempt at a course quiz as far as resuming it needs: its state and the answers
 * given so far (one per question post).
 */
open class QuizAttemptThinData : JsonData() {

    @SerializedName("id")
    var id: Long = -1

    @SerializedName("quiz_id")
    var quizId: Long = -1

    /** "in_progress", "completed" or "force_canceled". */
    @SerializedName("status")
    var status: String = ""

    @SerializedName("answers")
    var answers: List<UserPollData> = emptyList()

    /** The attempt was ended by the course (for example the quiz changed); the quiz starts over. */
    val isForceCanceled: Boolean
        get() = status == "force_canceled"

    override fun isEmpty(): Boolean = id < 0
}
