/*
 * Builds the sign-in screen from the model's input and button models in a fixed order: email, then
 * password, then the sign-in button, then a container holding the forgot-password button. The
 * model comes from the onboarding strategy for SIGN_IN. The fragment keeps the container in
 * bottomContainer, and keyboard show and hide events are bound once all body components are added.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import app.dispatch5.SwitchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.utils.KeyboardHandler

/**
 * The sign-in screen: email, password, the sign-in button and the forgot-password link.
 */
class ExternalSignInFragment : BaseExternalOnboardingComponentFragment<ExternalSignInFragmentModel>() {

    /** Holds the forgot-password link; hidden while the keyboard is open (SwitchConsumer kind 11). */
    var bottomContainer: ContainerComponent? = null

    /**
     * The cast assumes the strategy returns an ExternalSignInFragmentModel, or one of its
     * subclasses, for SIGN_IN. Any other type throws ClassCastException here.
     */
    override fun onSetupViewModel(): ExternalSignInFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_IN) as ExternalSignInFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(EditComponent(viewModel.emailInput))
        addBodyComponent(EditComponent(viewModel.passwordInput))
        addBodyComponent(ButtonComponent(viewModel.signInButton))
        val container = ContainerComponent(ContainerModel())
        container.addChild(ButtonComponent(viewModel.forgotPasswordButton))
        // The container is stored before the keyboard listener is bound, so bottomContainer is
        // already set when keyboard events start arriving.
        bottomContainer = container
        addBodyComponent(container)
        // requireView() throws if the fragment has no view yet, so this setup must run after the
        // view exists. Each keyboard change passes its Boolean to a new SwitchConsumer(this, 11).
        KeyboardHandler.bindKeyboardListener(requireView(), this, MNConsumer<Boolean> { SwitchConsumer(this, 11).accept(it) })
    }
}
