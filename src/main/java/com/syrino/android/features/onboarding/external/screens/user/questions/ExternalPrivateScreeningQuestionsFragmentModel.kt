/*
 * Screening-questions step for private access. It fetches the questions from requestAccess before
 * showing them and sends the answers with requestAccess.submit. The class is open so further
 * variants can build on it.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 1)
open class ExternalPrivateScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : ExternalScreeningQuestionsFragmentModel(handler) {

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        // This sets the same subtitle the parent already applied, so the header ends up unchanged.
        model.setSubTitle(MNString.fromStringRes(R.string.external_onboarding_questions_subtitle))
    }

    /**
     * Shows the spinner and disables submit before fetching. refresh, which clears busy, runs on
     * success and submit is then checked again; a failure clears busy too.
     */
    override fun beginQuestionsFetch() {
        toggleBusy(true)
        updateSubmitEnabled()
        ExternalOnboarding.requestAccess.fetch(
            handler,
            onSuccess = {
                refresh()
                updateSubmitEnabled()
            },
            onError = {
                toggleBusy(false)
                updateSubmitEnabled()
            }
        )
    }

    override fun performSubmitAnswers(onComplete: MNAction) {
        // onComplete runs on both outcomes, so the parent always clears the footer's busy state
        // and calls goForward.
        ExternalOnboarding.requestAccess.submit(
            handler,
            onSuccess = { onComplete.run() },
            onError = { onComplete.run() }
        )
    }

}
