/*
 * Shows the screening questions screen: its view model comes from the strategy for
 * SCREENING_QUESTIONS, and the body holds one composite built on that view model's
 * screeningQuestionsModel, which draws the questions and reports focus and answer edits back.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsComposite

/**
 * The bundle's screening questions, each with its answer field; the footer submits them.
 */
class InternalScreeningQuestionsFragment : BaseInternalOnboardingFragment<InternalScreeningQuestionsFragmentModel>() {

    /**
     * The cast assumes the strategy returns this screen's model type; any other type throws
     * ClassCastException.
     */
    override fun onSetupViewModel(): InternalScreeningQuestionsFragmentModel =
        strategy.createViewModel(this, InternalOnboardingScreen.SCREENING_QUESTIONS) as InternalScreeningQuestionsFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(InternalScreeningQuestionsComposite(viewModel.screeningQuestionsModel))
    }
}
