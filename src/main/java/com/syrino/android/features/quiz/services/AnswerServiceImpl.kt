/*
 * Turns the callback-based poll answer call into a suspending call. The answer is posted as a
 * choice_id property, and either the success callback or the error callback completes a deferred
 * that the caller awaits.
 */
package com.syrino.android.features.quiz.services

import com.google.gson.JsonObject
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/** Answers a quiz question as a poll answer on its post. */
class AnswerServiceImpl : AnswerService {

    override suspend fun submitAnswer(questionId: Long, choiceId: String): SimpleResult<PostData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<PostData, CommandError>>()
        NetworkPresenter.answerPoll(
            MBApplication.getMainActivity(),
            questionId,
            JsonObject().apply { addProperty("choice_id", choiceId) },
            { post: PostData -> deferred.complete(SimpleResult.success(post)) },
            { error: CommandError -> deferred.complete(SimpleResult.error(error)) }
        )
        // Suspends until a callback has completed the deferred; the result is a success holding
        // the returned post, or an error holding the CommandError.
        return deferred.await()
    }
}
