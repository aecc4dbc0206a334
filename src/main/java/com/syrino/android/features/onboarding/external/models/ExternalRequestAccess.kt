/*
 * Holds the request-access questions, keyed by id, together with the user's answers and sends them
 * to the server. fetch loads the question set and the saved answers, and setQuestions drops
 * answers whose question is gone. answerQuestion records edits, and both submit paths turn the
 * current questions into a body with one answer entry per question. The question map and the
 * answer map are shared state read by every query and by body building, so questions should be set
 * before answers are checked or submitted.
 */
package com.syrino.android.features.onboarding.external.models

import androidx.annotation.VisibleForTesting
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.RequestAccessAnswerData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessAnswerBody
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ExternalRequestAccess {

//region === INITIALIZATION

    internal val answerMap: LinkedHashMap<Long, String> = linkedMapOf()
    var questions: Map<Long, RequestAccessQuestionData> = emptyMap()

//endregion

//region === PUBLIC

    fun setQuestions(profileQuestions: Collection<RequestAccessQuestionData>) {
        // For duplicate ids the last question wins. Answers to ids outside the new set are then
        // removed; for example, answers for {1, 2, 3} with questions {1, 3} keep only 1 and 3.
        questions = profileQuestions.associateBy { it.id }
        answerMap
            .entries
            .removeIf { entry -> entry.key !in questions }
    }

    private fun buildRequestBody(): RequestAccessBody {
        return RequestAccessBody().apply {
            // Iterates the questions, not the answers, so an unanswered question is sent with
            // empty text and an answer without a matching question is left out.
            this@ExternalRequestAccess
                .questions
                .forEach { (id, _) ->
                    this
                        .answers
                        .add(
                            RequestAccessAnswerBody().apply {
                                this.id = id
                                this.text = answerMap[id] ?: String.empty()
                            }
                        )
                }
        }
    }

    fun answerQuestion(questionId: Long, answer: String) {
        // An identical answer returns early, and anything else is stored or replaced. An empty
        // string is still stored and counts as answered.
        if (answerMap.containsKey(questionId) && answerMap[questionId] == answer) return
        else {
            answerMap[questionId] = answer
        }
    }

    fun clear() {
        answerMap.clear()
        questions = emptyMap()
    }

    fun fetch(handler: SubscriptionHandler,
              onSuccess: MNAction,
              onError: MNConsumer<CommandError>) {
        Timber.d("Attempting Fetch of Request Access Status for Questions and Answers...")

        NetworkPresenter.fetchRequestAccessStatus(
            subscriptionHandler = handler,
            onSuccess = { data ->
                this.setQuestions(
                    profileQuestions = data.requestAccessQuestions
                )
                this.restoreAnswers(
                    answers = data.requestAccessAnswers
                )
                onSuccess.run()
            },
            onError = { error ->
                onError.accept(error)
            }
        )
    }

    /**
     * Gives true when there are no questions or none are required. Only key presence is tested, so
     * an answer with empty text still passes.
     */
    fun getAllRequiredQuestionsAnswered(): Boolean {
        // Checks to see if any of the required questions are currently missing from the saved answers
        // based on requirement. If the result set is empty, then all questions satisfy the condition.
        return questions
            .filter { (_, data) -> data.isRequired }
            .all { (id, _) ->
                answerMap.containsKey(id)
            }
    }

    /**
     * An unanswered question and an answer stored as empty text both return an empty string.
     */
    fun getAnswer(questionId: Long): String = answerMap[questionId] ?: String.empty()

    @VisibleForTesting
    val answers: Map<Long, String> get() = answerMap

    val hasQuestions get() = questions.isNotEmpty()

    fun getQuestionCount() = questions.size

    fun restoreAnswers(answers: List<RequestAccessAnswerData>) {
        // Clearing first means answers absent from the list are dropped. If the list repeats a
        // question id, the later text wins.
        answerMap.clear()
        answers.forEach { data ->
            answerMap[data.question.id] = data.text
        }
    }

//endregion

//region === TESTING

    @VisibleForTesting
    fun setQuestionsForTesting(testingMap: Map<Long, RequestAccessQuestionData>) {
        // Copies the map, so later changes to testingMap are not seen. Unlike setQuestions,
        // existing answers are not pruned.
        questions = testingMap.toMap()
    }

//endregion

//region === SUBMISSION

    fun submit(handler: SubscriptionHandler,
               onSuccess: MNAction,
               onError: MNConsumer<CommandError>) {
        Timber.d("Submitting Answers...")

        // The body is built when this is called, so answers edited afterwards are not part of this
        // request.
        val requestBody = buildRequestBody()

        NetworkPresenter.submitRequestAccessAnswers(
            subscriptionHandler = handler,
            body = requestBody,
            onSuccess = { onSuccess.run() },
            onError = onError
        )
    }

    fun submitProfileQuestionAnswers(handler: SubscriptionHandler, onSuccess : MNAction, onError : MNConsumer<CommandError>){
        Timber.d("Submitting Answers...")
        val requestBody = buildRequestBody()
        // Sends the same body as submit, along with the id of the bundle held in the onboarding
        // credentials.
        NetworkPresenter.submitProfileQuestionAnswers(handler, requestBody, ExternalOnboarding.userCredentials.bundle.id, { onSuccess.run() }, onError)
    }

//endregion
}
