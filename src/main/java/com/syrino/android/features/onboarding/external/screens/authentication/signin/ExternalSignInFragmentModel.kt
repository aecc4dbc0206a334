/*
 * Holds the sign-in form's models and runs its submit. The button marks itself busy and calls
 * validateAndSubmit, which moves the flow forward only after a successful authorization.
 * ExternalOnboarding.userCredentials is shared onboarding state: the email field is prefilled from
 * it, and a valid submit clears its external credentials and writes the typed email and password
 * into it before authorizing.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import app.dispatch.AboutMeSubmitCallback
import app.dispatch5.DeferredActionRunner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * Sign in to the intermediate network with email and password. The sign-in button checks the
 * fields, stores them in the credentials and authorizes the user; "forgot password" starts that
 * flow with the typed email (AboutMeSubmitCallback 22).
 */
open class ExternalSignInFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_IN

    /**
     * The footer's next button is hidden because the sign-in button submits instead. If the base
     * class has no footer model, this stays null.
     */
    override val footerModel = super.footerModel?.also { it.isNextButtonVisible = false }

    /**
     * validateAndSubmit writes the trimmed email back to this same credentials field. A later
     * visit to this screen or to the forgot-password prompt therefore starts with that email.
     */
    val emailInput: EditModel = createEmailEditComponentModel().apply {
        setInputText(MNString.fromString(ExternalOnboarding.userCredentials.email))
    }

    /**
     * Unlike the email, the password is never prefilled.
     */
    val passwordInput: EditModel = createPasswordEditComponentModel()

    val signInButton: ButtonModel = createPrimaryActionButtonModel(MNString.fromString("Sign in")).apply {
        setOnClickHandler { onSignInClicked() }
    }

    val forgotPasswordButton: ButtonModel = createSecondaryActionButtonModel(MNString.fromString("Forgot your password?")).apply {
        // The callback is built once, when the button model is created, and every tap runs that
        // same instance.
        val forgotPassword = AboutMeSubmitCallback(this@ExternalSignInFragmentModel, handler, 22)
        setOnClickHandler { forgotPassword.run() }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSubTitle(MNString.fromString("Sign in"))
    }

    private fun onSignInClicked() {
        // The button is marked busy before validation. validateAndSubmit runs its idle action on
        // every outcome, including the early returns for bad input, so the button is never left
        // busy.
        signInButton.markBusy()
        validateAndSubmit(MNAction { goForward() })
    }

    /**
     * With a valid email and a password, signs in; [onComplete] runs once the user is in. A
     * missing field or a failed sign-in shows an error and frees the button (DeferredActionRunner
     * 4).
     */
    fun validateAndSubmit(onComplete: MNAction) {
        val email = emailInput.inputText.get(handler).trim()
        val password = passwordInput.inputText.get(handler)
        val idle = DeferredActionRunner(this, 4)
        if (!StringUtil.isValidEmailAddress(email)) {
            emailInput.setHasError(true)
            emailInput.setLeftMessageText(MNString.fromStringRes(R.string.validation_invalid_email))
            idle.run()
            return
        }
        // Only a blank password is rejected: "   " fails, but any non-blank text of any length is
        // sent.
        if (password.isBlank()) {
            passwordInput.setHasError(true)
            idle.run()
            return
        }
        // Error flags are cleared only here, once both fields pass. If the email was invalid and
        // is then fixed while the password is blank, the email's earlier error flag stays set.
        emailInput.setHasError(false)
        passwordInput.setHasError(false)
        // Any earlier external credentials are dropped before the new email and password go in.
        // setPassword receives the same password as both of its arguments.
        ExternalOnboarding.userCredentials.clearExternalCredentials()
        ExternalOnboarding.userCredentials.email = email
        ExternalOnboarding.userCredentials.setPassword(password, password)
        performUserAuthorization(
            false,
            MNConsumer<AppSessionResult> { result ->
                idle.run()
                // idle.run() comes before the branch, so the button is freed on success too. On
                // failure, the error dialog shows result.originalError and onComplete does not
                // run.
                if (result.isSuccess) onComplete.run() else DialogUtil.showError(result.originalError)
            }
        )
    }
}
