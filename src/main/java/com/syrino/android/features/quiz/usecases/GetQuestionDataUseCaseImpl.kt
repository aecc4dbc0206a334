/*
 * Looks a question card up in the session cache first and calls the post service only on a miss. A
 * fetched post becomes a card, which is cached before it is returned; a failure is passed back
 * unchanged and nothing is cached.
 */
package com.syrino.android.features.quiz.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.posts.services.PostService
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizQuestions

/** A question's card from this session's QuizQuestions, else fetched (and kept there). */
class GetQuestionDataUseCaseImpl(private val postService: PostService) : GetQuestionDataUseCase {

    override suspend fun invoke(questionId: Long): SimpleResult<CourseItemCard, CommandError> {
        // A cached card is returned at once, with no network call.
        QuizQuestions[questionId]?.let { return SimpleResult.success(it) }
        return when (val result = postService.fetchPost(questionId)) {
            is SimpleResult.Success -> {
                val card = CourseItemCard(FeedData.fromPostData(result.data))
                QuizQuestions.put(card)
                SimpleResult.success(card)
            }
            is SimpleResult.Failure -> result
        }
    }
}
