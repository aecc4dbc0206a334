/*
 * Bridges three NetworkPresenter callback calls to suspending calls. Each method makes a fresh
 * deferred, hands it to a success DeferredResultConsumer and a failure DeferredResultConsumer, and
 * awaits whatever value those consumers complete it with. It then casts that value to the method's
 * result type.
 */
package com.syrino.android.features.quiz.services

import app.data.results.DeferredResultConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import kotlinx.coroutines.CompletableDeferred

/** Quiz attempts through the API; each call waits for its response. */
class AttemptServiceImpl : AttemptService {

    @Suppress("UNCHECKED_CAST")
    override suspend fun submitQuizAttempt(quizId: Long): SimpleResult<QuizAttemptData, CommandError> {
        // Typed Any? because one deferred is shared by both consumers; the result type is restored
        // only by the cast after await.
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.submitQuizAttempt(
            MBApplication.getMainActivity(), quizId,
            DeferredResultConsumer(deferred, 0), DeferredResultConsumer(deferred, 1)
        )
        // Generic arguments are erased, so at run time this cast checks only that the value is a
        // SimpleResult; a payload of another type would fail later, where it is used.
        return deferred.await() as SimpleResult<QuizAttemptData, CommandError>
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetchQuizAttempt(attemptId: Long): SimpleResult<QuizAttemptData, CommandError> {
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.getQuizAttempt(
            MBApplication.getMainActivity(), attemptId,
            DeferredResultConsumer(deferred, 2), DeferredResultConsumer(deferred, 3)
        )
        return deferred.await() as SimpleResult<QuizAttemptData, CommandError>
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetchLatestQuizAttempt(quizId: Long): SimpleResult<QuizAttemptThinData, CommandError> {
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.getLatestQuizAttempt(
            MBApplication.getMainActivity(), quizId,
            DeferredResultConsumer(deferred, 4), DeferredResultConsumer(deferred, 5)
        )
        return deferred.await() as SimpleResult<QuizAttemptThinData, CommandError>
    }
}
