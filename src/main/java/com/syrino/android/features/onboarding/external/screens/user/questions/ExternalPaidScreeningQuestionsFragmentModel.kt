/*
 * Screening-questions step for paid access. It builds the list from questions already held by
 * requestAccess instead of fetching them, and sends answers with submitProfileQuestionAnswers.
 * Submitting goes through the parent's onNextButtonClicked, which spins the footer and calls
 * performSubmitAnswers.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.app.callbacks.MNConsumer
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
class ExternalPaidScreeningQuestionsFragmentModel(
    handler: SubscriptionHandler

) : ExternalScreeningQuestionsFragmentModel(handler) {

    /**
     * super.footerModel resolves to the parent's override, so this is the same footer
     * instance the parent already configured.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply {
        isNextButtonVisible = true
        nextButtonText = MNString.fromStringRes(R.string.button_submit)
        isNextButtonEnabled = false // Disabled until all questions answered
        onNextClickHandler = MNConsumer { onNextButtonClicked() }
    }


    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        // The fallback super title is added on top of the parent's subtitle.
        model.setSuperTitle(fallbackHeaderSuperTitle)
    }

    override fun beginQuestionsFetch() {
        // There is no network fetch here. refresh builds the list from the questions requestAccess
        // already holds and clears the busy state.
        refresh()
        updateSubmitEnabled() // Just in case there are no questions or no required questions
    }

    override fun performSubmitAnswers(onComplete: MNAction) {
         // onComplete runs on error too, so a failed submission still clears the busy footer and
         // moves onboarding forward.
         ExternalOnboarding.requestAccess.submitProfileQuestionAnswers(
            handler,
            onSuccess = { onComplete.run() },
            onError = { onComplete.run() }
        )
    }

}
