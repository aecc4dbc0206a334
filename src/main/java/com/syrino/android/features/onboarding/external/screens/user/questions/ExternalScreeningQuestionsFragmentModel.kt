/*
 * Base class for the screening-questions step. Subclasses decide how questions are loaded and how
 * answers are submitted. refresh rebuilds the question list from the shared
 * ExternalOnboarding.requestAccess, and every answer edit is written back there.
 * updateSubmitEnabled turns submit on only when the spinner is gone and every required question is
 * answered. toggleBusy swaps the spinner and the list so only one shows. Submitting marks the
 * footer busy, waits for the subclass's completion callback, then calls goForward.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.app.callbacks.MNConsumer
import androidx.compose.runtime.internal.StabilityInferred
import app.dispatch8.MultiActionThunk
import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.views.SpinnerView

@StabilityInferred(parameters = 0)
abstract class ExternalScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SCREENING_QUESTIONS
    val screeningQuestionsModel: ExternalScreeningQuestionsModel =
        ExternalScreeningQuestionsModel().apply {
            // Besides answer edits, a focus change also rechecks whether submit can be enabled.
            setOnFocusChangedHandler { updateSubmitEnabled() }
        }

    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply {
        isNextButtonVisible = true
        nextButtonText = MNString.fromStringRes(R.string.button_submit)
        isNextButtonEnabled = false // Disabled until all questions answered
        onNextClickHandler = MNConsumer { onNextButtonClicked() }
    }

    /**
     * Implementations should hide the spinner once questions are ready, because
     * updateSubmitEnabled keeps submit off while the spinner shows.
     */
    abstract fun beginQuestionsFetch()

    /**
     * Implementations must call onComplete on every outcome. Otherwise the footer stays busy and
     * the flow never advances.
     */
    abstract fun performSubmitAnswers(onComplete: MNAction)

    /**
     * Submit: the footer spins while the answers are sent, then onboarding moves on.
     */
    override fun onNextButtonClicked() {
        // markNextButtonIdle and goForward run only inside the callback, so the button spins until
        // the subclass reports completion.
        footerModel?.markNextButtonBusy()
        performSubmitAnswers(MNAction {
            footerModel?.markNextButtonIdle()
            goForward()
        })
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        model.setSubTitle(MNString.fromStringRes(R.string.external_onboarding_questions_subtitle))
    }

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = analyticsEventModel

    /**
     * One instance is reused for every view-screen event. The strategy picks the screen event
     * (MultiActionThunk 1); a strategy without one gives none.
     */
    private val analyticsEventModel: ViewScreenAnalyticsEventModel? by lazy {
        MultiActionThunk(this, 1)() as ViewScreenAnalyticsEventModel?
    }

    fun refresh() {
        val screeningQuestionsModel = screeningQuestionsModel
        // The list is cleared first so repeated calls do not duplicate questions. Answers survive
        // because they are read back from requestAccess.
        screeningQuestionsModel.clearQuestions()

        // Questions appear in the iteration order of questions.values.
        for (questionData in ExternalOnboarding.requestAccess.questions.values) {
            screeningQuestionsModel.addQuestion(
                ExternalQuestionAnswerModel().apply {
                    setQuestionId(questionData.id)
                    setQuestionText(questionData.text)
                    // Each field is pre-filled with the stored answer, so a rebuild keeps earlier
                    // edits.
                    setAnswerText(ExternalOnboarding.requestAccess.getAnswer(questionData.id))
                    setRequired(questionData.isRequired)

                    // The answer is saved before the check, so updateSubmitEnabled sees the new
                    // value.
                    setOnAnswerChangedHandler { answer: String ->
                        ExternalOnboarding.requestAccess.answerQuestion(questionData.id, answer)
                        updateSubmitEnabled()
                    }
                }
            )
        }

        // The fraction's first value is fixed at 1, and the second is the question count; with 4
        // questions that gives 1 and 4.
        headerModel?.let { headerModel ->
            headerModel.formatSecondaryTitleAsFraction(
                1,
                ExternalOnboarding.requestAccess.getQuestionCount()
            )

            headerModel.markDirty()
        }

        screeningQuestionsModel.markDirty()

        // Loading ends here. Callers run updateSubmitEnabled afterwards, since the spinner must be
        // gone before submit can be enabled.
        toggleBusy(false)
    }

    fun updateSubmitEnabled() {
        footerModel?.let { footerModel ->
            val request = ExternalOnboarding.requestAccess
            // Submit stays disabled while the questions load; with no questions, none is unanswered.
            val allRequiredQuestionsAnswered = spinnerModel.isGone && request.getAllRequiredQuestionsAnswered()
            // For example, with one required question left unanswered, submit stays disabled even
            // after loading finishes.
            footerModel.isNextButtonEnabled = allRequiredQuestionsAnswered

            footerModel.markDirty()
        }
    }

    /**
     * true hides the list and shows the spinner, and false does the reverse.
     */
    fun toggleBusy(busy: Boolean) {
        val spinnerModel = spinnerModel
        val screeningQuestionsModel = screeningQuestionsModel

        if (busy) { // No questions displayed while busy
            screeningQuestionsModel.gone()
            spinnerModel.show() // Only model visible while busy
        } else {
            spinnerModel.gone()
            screeningQuestionsModel.show()
        }
    }

    /**
     * This property is declared last, so it is initialized only when construction reaches it.
     * refresh, toggleBusy and updateSubmitEnabled all read it, so they must not run earlier during
     * construction.
     */
    val spinnerModel: SpinnerModel =
        SpinnerModel().apply {
            setColor(SpinnerView.Color.LIGHT)
        }

}
