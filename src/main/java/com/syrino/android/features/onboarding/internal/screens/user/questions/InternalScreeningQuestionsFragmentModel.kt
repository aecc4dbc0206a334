/*
 * Keeps the screening answers in InternalOnboarding.requestAccess and enables the Submit footer
 * button only when they are complete. The questions model is filled from requestAccess at
 * construction. Each edit is written back to requestAccess and checks the button again, and focus
 * reports go through a SwitchBiConsumer. Submitting hands the answers to requestAccess with a
 * success callback and an error callback.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import app.consumers.SwitchBiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.ActionCallbackDispatcher
import com.syrino.android.ui.utils.DialogUtil

/**
 * The bundle's screening questions: each answer is kept as it is typed; submit is enabled once
 * every required question has an answer, and sends them (ActionCallbackDispatcher's default
 * branch marks the footer busy and calls performSubmitAnswers).
 */
class InternalScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    /** The question whose field has focus. */
    var questionPosition: Int = -1
        private set

    val screeningQuestionsModel: InternalScreeningQuestionsModel = InternalScreeningQuestionsModel().apply {
        val onFocus = SwitchBiConsumer(this@InternalScreeningQuestionsFragmentModel, 1)
        onFocusChangedHandler = MNBiConsumer { model, position -> onFocus.accept(model, position) }
        // The answer is stored before the check, because the enabled state reads
        // allRequiredQuestionsAnswered from requestAccess.
        onAnswerChangedHandler = { questionId, answer ->
            InternalOnboarding.requestAccess.answerQuestion(questionId, answer)
            updateSubmitEnabled()
        }
        questions.addAll(InternalOnboarding.requestAccess.questions.values)
        // Prefills each field with the answer requestAccess already holds for that question id, so
        // a returning user sees the text they entered before.
        questions.forEach { answers[it.id] = InternalOnboarding.requestAccess.getAnswer(it.id) }
    }

    init {
        footerModel?.apply {
            nextButtonText = MNString.fromString("Submit")
            isNextButtonEnabled = false
            val submit = ActionCallbackDispatcher(this@InternalScreeningQuestionsFragmentModel, -1)
            onNextClickHandler = MNConsumer { submit.accept(it) }
        }
        // Runs after the footer is set up, so a request whose required questions are already
        // answered, or that has none, starts with Submit enabled instead of staying disabled.
        updateSubmitEnabled()
    }

    fun updateQuestionPosition(position: Int) {
        questionPosition = position
    }

    fun updateSubmitEnabled() {
        val request = InternalOnboarding.requestAccess
        footerModel?.apply {
            isNextButtonEnabled = request.allRequiredQuestionsAnswered
            markDirty()
        }
    }

    /** Sends the answers; on success the flow moves on, and [onComplete] runs either way. */
    fun performSubmitAnswers(onComplete: MNAction) {
        InternalOnboarding.requestAccess.submitProfileQuestionAnswers(
            handler,
            MNAction {
                // onComplete runs before goForward on success and before the error dialog on
                // failure, so whatever the caller set up before submitting, such as the busy
                // footer, is undone either way.
                onComplete.run()
                goForward()
            },
            MNConsumer<CommandError> { error ->
                onComplete.run()
                DialogUtil.showError(error)
            }
        )
    }
}
