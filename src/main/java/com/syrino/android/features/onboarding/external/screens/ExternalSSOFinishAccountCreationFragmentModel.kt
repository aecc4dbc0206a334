/*
 * Builds two name fields prefilled from the current user and a Continue button whose clicks go to
 * SsoFinishConsumer 0. submit trims both inputs and flags the blank ones. Only when both hold text
 * does it mark the button busy, write the names onto the current user and commit. The commit's
 * outcome continues through DeferredActionRunner on success or SsoFinishConsumer on failure.
 */
package com.syrino.android.features.onboarding.external.screens

import app.dispatch5.DeferredActionRunner
import app.dispatch5.SsoFinishConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * After signing up through the network's single sign-on, the user confirms the name the
 * sign-on gave: submitting saves it on the user (then onboarding moves on, DeferredActionRunner 2;
 * a failure frees the button and shows the error, SsoFinishConsumer 1).
 */
class ExternalSSOFinishAccountCreationFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SSO_COMPLETION

    /**
     * Prefilled at construction from User.current(), so a current user must exist when this model
     * is created.
     */
    val firstNameInput: EditModel = nameField("First name", User.current().firstName)

    val lastNameInput: EditModel = nameField("Last name", User.current().lastName)

    val submitButton: ButtonModel = createPrimaryActionButtonModel(MNString.fromString("Continue")).apply {
        // Built once with this model and reused for every click.
        val onSubmit = SsoFinishConsumer(this@ExternalSSOFinishAccountCreationFragmentModel, 0)
        setOnClickHandler { onSubmit.accept(it) }
    }

    /**
     * Each field gets the onboarding edit style, a hint, its prefilled value and the contextual
     * network's theme.
     */
    private fun nameField(hint: String, value: String) = EditModel().apply {
        defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        hintText = MNString.fromString(hint)
        setInputText(MNString.fromString(value))
        setThemeContext(contextualNetwork.theme, false)
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSubTitle(MNString.fromString("Confirm your name"))
    }

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel) {
        super.onSetupFooterModel(model)
        model.isNextButtonVisible = false
        // The footer offers neither back nor next, so submitting is the on-screen way forward.
        model.isBackButtonVisible = false
    }

    /** Saves the typed names on the user; blank names are refused. */
    fun submit() {
        // Trimmed so whitespace-only input, e.g. "  ", counts as blank, and a valid name is saved
        // without padding.
        val first = firstNameInput.inputText.get(handler).trim()
        val last = lastNameInput.inputText.get(handler).trim()
        // Both fields are flagged in one pass, and a filled field clears an earlier error, so
        // every missing name shows at once.
        firstNameInput.setHasError(first.isBlank())
        lastNameInput.setHasError(last.isBlank())
        // When either name is blank, nothing is written or sent and the button is never marked
        // busy.
        if (first.isBlank() || last.isBlank()) return

        // Marked busy before the user is changed, so the button shows the request as pending.
        submitButton.markBusy(true)
        val onFailure = SsoFinishConsumer(this, 1)
        // commitChanges runs on the same user object the trimmed names were just written to.
        User.current().apply {
            firstName = first
            lastName = last
        }.commitChanges(
            handler,
            DeferredActionRunner(this, 2),
            MNConsumer<CommandError> { onFailure.accept(it) }
        )
    }
}
