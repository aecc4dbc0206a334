/*
 * Holds the questions list and an answers map keyed by question id, and passes view events on to
 * two optional handlers; a signal with no handler set is dropped.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The bundle's screening questions and the answers typed so far; [onFocusChangedHandler] hears
 * which question's field gained focus, [onAnswerChangedHandler] every edit.
 */
class InternalScreeningQuestionsModel : BaseComponentModel<InternalScreeningQuestionsModel>() {

    val questions: MutableList<RequestAccessQuestionData> = arrayListOf()
    val answers: MutableMap<Long, String> = linkedMapOf()

    var onFocusChangedHandler: MNBiConsumer<InternalScreeningQuestionsModel?, Int>? = null
    var onAnswerChangedHandler: ((Long, String) -> Unit)? = null

    fun signalOnFocusChanged(position: Int) {
        onFocusChangedHandler?.accept(this, position)
    }

    fun signalAnswerChanged(questionId: Long, answer: String) {
        // The answer is stored before the handler runs, so the handler and later populates both
        // see the new text; a repeated question id overwrites the older answer.
        answers[questionId] = answer
        onAnswerChangedHandler?.invoke(questionId, answer)
    }
}
