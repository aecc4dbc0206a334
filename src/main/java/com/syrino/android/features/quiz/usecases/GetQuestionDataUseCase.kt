package com.syrino.android.features.quiz.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.cards.post.course.CourseItemCard

/** Gives the card of one quiz question post. */
interface GetQuestionDataUseCase {
    suspend operator fun invoke(questionId: Long): SimpleResult<CourseItemCard, CommandError>
}
