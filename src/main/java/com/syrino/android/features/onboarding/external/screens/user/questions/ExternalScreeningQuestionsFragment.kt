/*
 * Builds the screening questions screen and starts loading in the same step. After adding the
 * spinner and the questions composite, it marks the model busy and begins the fetch. Loading
 * therefore starts during component setup, not on resume.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsComposite

/**
 * The screening questions: a spinner while they load, then one answer field per question; the
 * footer's submit sends the answers.
 */
class ExternalScreeningQuestionsFragment : BaseExternalOnboardingComponentFragment<ExternalScreeningQuestionsFragmentModel>() {

    override fun onSetupViewModel(): ExternalScreeningQuestionsFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SCREENING_QUESTIONS) as ExternalScreeningQuestionsFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(ExternalScreeningQuestionsComposite(viewModel.screeningQuestionsModel))
        // Busy is set before the fetch begins, so the screen is already in its loading state when
        // any result comes back.
        viewModel.toggleBusy(true)
        viewModel.beginQuestionsFetch()
    }
}
