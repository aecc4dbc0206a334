/*
 * Shows the two name fields and the continue button, and routes the keyboard action on the last
 * name field to a TaggedCallback tied to the view model.
 */
package com.syrino.android.features.onboarding.external.screens

import app.combine.TaggedCallback
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The name confirmation after single sign-on: first and last name and the continue button; the
 * keyboard's done on the last name submits too.
 */
class ExternalSSOFinishAccountCreationFragment : BaseExternalOnboardingComponentFragment<ExternalSSOFinishAccountCreationFragmentModel>() {

    /**
     * The cast assumes the strategy returns an ExternalSSOFinishAccountCreationFragmentModel for
     * SSO_COMPLETION; otherwise it throws ClassCastException.
     */
    override fun onSetupViewModel(): ExternalSSOFinishAccountCreationFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SSO_COMPLETION) as ExternalSSOFinishAccountCreationFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(EditComponent(viewModel.firstNameInput))
        addBodyComponent(EditComponent(viewModel.lastNameInput))
        // One callback per setup, reused for every editor action of the last name field; the first
        // name field gets none.
        val onDone = TaggedCallback(viewModel, 18)
        // The callback's result must be a Boolean; anything else throws ClassCastException at this
        // cast.
        viewModel.lastNameInput.setEditorActionHandler { actionId, event -> onDone.accept(viewModel.lastNameInput, actionId, event) as Boolean }
        addBodyComponent(ButtonComponent(viewModel.submitButton))
    }
}
