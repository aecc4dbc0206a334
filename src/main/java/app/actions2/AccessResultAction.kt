/*
 * Fills a request-access model from a server result and then runs a follow-up action. actionIndex
 * picks how result is read: 0 expects a status holding question-and-answer pairs, and any other
 * value expects a plain list of questions. Both branches rebuild the model's questions map keyed
 * by question id. action3 runs last, after that assignment.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import timber.log.Timber
import java.io.Serializable

class AccessResultAction(
    val action2: ExternalRequestAccess,
    val action3: MNAction,
    val actionIndex: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * action2 is the request-access model that gets filled in. action3 runs after its questions
     * has been replaced.
     */
    override fun acceptThrows(result: Any?) {
        when (actionIndex){
            // region External Onboarding [0]
            0 -> {
                val onComplete = action3
                val requestAccess = action2
                val questionMap = requestAccess.answerMap

                // Index 0 casts result without a check. A result of another type throws
                // ClassCastException here, before any map is touched.
                val data = result as RequestAccessStatusData
                Timber.d("Mapping Questions and Answers...")
                val questions = data.requestAccessAnswers.associate { questionAndAnswerData ->
                    val questionId = questionAndAnswerData.question.id
                    val questionData = questionAndAnswerData.question
                    val answerText = questionAndAnswerData.text

                    // A server answer is copied only where the stored answer is missing or blank,
                    // so text already held wins. For example, with {7: "yes", 8: " "} and server
                    // answers 7 "no" and 8 "maybe", the map ends as {7: "yes", 8: "maybe"}.
                    val questionAnswer = questionMap[questionId]
                    val answerTextIsEmpty = questionAnswer.isNullOrBlank()
                    if (answerTextIsEmpty)
                        questionMap[questionId] = answerText

                    // If two entries share a question id, associate keeps the later one.
                    return@associate questionId to questionData
                }

                // This replaces the whole questions map. Questions absent from the response are
                // dropped.
                requestAccess.questions = questions.toMutableMap()

                onComplete.run()
            }
            // endregion

            // region Default
                else -> {
                    val questionsOnly = result as List<RequestAccessQuestionData>
                    val onComplete = action3

                    Timber.d("Mapping Questions Only...")
                    // associateBy also keeps the last question for a repeated id.
                    action2.questions = questionsOnly.associateBy { question -> question.id }.toMutableMap()

                    onComplete.run()
                }
            // endregion
        }
    }
}
