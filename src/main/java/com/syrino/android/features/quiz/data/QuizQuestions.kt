package com.syrino.android.features.quiz.data

import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import java.util.concurrent.ConcurrentHashMap

/** Quiz question posts loaded in this session, by post id, so pages of a quiz need not refetch them. */
object QuizQuestions : SessionModel {

    private val questions = ConcurrentHashMap<Long, CourseItemCard>()

    @JvmStatic
    operator fun get(postId: Long): CourseItemCard? = questions[postId]

    @JvmStatic
    fun put(card: CourseItemCard) {
        questions[card.postId] = card
    }

    override fun onSessionInitialize() = questions.clear()

    override fun onSessionShutdown() = questions.clear()

    override fun onSessionTerminate() = questions.clear()
}
