package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName

/** A graded quiz attempt: how many answers were right, the score and whether it passed. */
class QuizAttemptData : QuizAttemptThinData() {

    @SerializedName("total_correct")
    var totalCorrect: Int = 0

    @SerializedName("total_questions")
    var totalQuestions: Int = 0

    /** Percent of answers that were right. */
    @SerializedName("score")
    var score: Int = 0

    /** Percent needed to pass; 0 when the quiz has no pass mark. */
    @SerializedName("passing_score")
    var passingScore: Int = 0

    @SerializedName("passed")
    var passed: Boolean = false

    /** Ids of the question posts answered right. */
    @SerializedName("correct_question_ids")
    var correctQuestionIds: List<Long> = emptyList()
}
