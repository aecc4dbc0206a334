/*
 * Adds the location message and two buttons. The enable button's click is wired here to a
 * SwitchConsumer holding this fragment. The maybe-later button gets no handler here, so it keeps
 * whatever its model already has.
 */
package com.syrino.android.features.onboarding.external.screens

import app.dispatch5.SwitchConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent

/**
 * Asks the user to share their location: "enable access" requests the permission
 * (SwitchConsumer 6), "maybe later" moves on without it.
 */
class ExternalShareLocationFragment : BaseExternalOnboardingComponentFragment<ExternalShareLocationFragmentModel>() {

    /**
     * The cast assumes the strategy returns an ExternalShareLocationFragmentModel for
     * SHARE_LOCATION; otherwise it throws ClassCastException.
     */
    override fun onSetupViewModel(): ExternalShareLocationFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SHARE_LOCATION) as ExternalShareLocationFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.messageViewModel))
        val requestPermission = SwitchConsumer(this, 6)
        // The handler is set on the view model's button again on every component setup, with the
        // consumer created in that same setup.
        viewModel.okayViewModel.setOnClickHandler { requestPermission.accept(it) }
        addBodyComponent(ButtonComponent(viewModel.okayViewModel))
        addBodyComponent(ButtonComponent(viewModel.maybeLaterViewModel))
    }
}
