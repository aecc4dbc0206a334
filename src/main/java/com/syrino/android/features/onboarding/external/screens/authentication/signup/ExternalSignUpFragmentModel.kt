/*
 * Backs the external sign-up screen: it builds the first-name, last-name, email and password
 * fields, the terms text, the create-account button and the sign-in link, and checks the form
 * before submitting it. Password strength comes from the server through requestPasswordRating,
 * either after a pause in typing or straight away from validateAndSubmit. Three members share that
 * state: passwordStrengthData holds the latest rating, lastValidatedPassword holds the text last
 * sent for rating, and passwordCheckDelay holds the pending timed request. The form cannot be
 * submitted until a rating for the current text has arrived. Subclasses supply the social sign-in
 * buttons and the sign-up action.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.extensions.buildCreateAccountTermsText
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSuccessStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextModel

import app.dispatch5.SwitchConsumer
import app.handlers.CallbackDispatcher
import app.onboarding.SignUpFieldListener
import app.onboarding.SignUpKeyListener
import textmodels.createStyledTextModel

import timber.log.Timber

/**
 * Base model for the sign-up screen; concrete subclasses decide what pressing sign-up and each
 * social button does.
 */
abstract class ExternalSignUpFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /**
     * Fixed to SIGN_UP on every read, so subclasses share one screen identity.
     */
    override val screen: ExternalOnboardingScreen get() = ExternalOnboardingScreen.SIGN_UP
    override val viewScreenAnalyticsEventModel = ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(
        ViewScreenEvent.SIGN_UP, ObjectType.MEMBER_FUNNEL
    )

    /**
     * Null while no rating is known; requestPasswordRating clears it at the start of every
     * request, and validateAndSubmit refuses to submit while it is null.
     */
    var passwordStrengthData: PasswordStrengthData? = null
    /**
     * Text most recently sent for rating, not necessarily rated successfully; the failure handler
     * resets it to null so the next submit asks again.
     */
    var lastValidatedPassword: String? = null
    /**
     * When the delay fires, it records the current text as sent and requests a rating whose
     * callback refreshes the field message; validateAndSubmit cancels it when it rates at once, so
     * the same text is not rated twice.
     */
    internal val passwordCheckDelay: MNDelayed = MNDelayed(500) {
        lastValidatedPassword = passwordModel.inputText.get(handler)
        requestPasswordRating(MNAction { updatePasswordStrength() })
    }
    abstract fun onSignUpButtonPressed()
    abstract val facebookSignInButtonModel: ExternalSocialSignInButtonModel
    abstract val googleSignInButtonModel: ExternalSocialSignInButtonModel
    abstract val linkedInSignInButtonModel: ExternalSocialSignInButtonModel
    open fun onComponentsCreated() {}
    /**
     * Not open, so every subclass gets the empty informer text.
     */
    fun getInformerTextHtml(): MNString { return MNString.EMPTY }

    val socialSignUpClickAnalyticModel =
        ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(
            ClickEvent.SOCIAL_SIGN_UP, ObjectType.MEMBER_FUNNEL
        )

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // Runs after the base setup, so this subtitle replaces any the base header set.
        model.setSubTitle(MNString.fromStringRes(R.string.sign_up))
    }

    /**
     * Checks run in a fixed order (names, email, password length, rating present, rating
     * rejected), and the first failure disables the button, marks it idle and returns. Only a full
     * pass hides the keyboard and runs successCallback. Example: the user types "abc123" while a
     * rating for "abc" is pending. The texts differ, so the delay is cancelled, "abc123" is
     * recorded, and a rating is requested whose callback calls this method again. On that second
     * pass the texts match and the checks go on.
     */
    fun validateAndSubmit(successCallback: MNAction) {
        /**
         * For the case when there is an existing inflight password validation delay
         * after user interacts with all components, we need to cancel the delay
         * and rate the password right away.
         */
        if (!passwordModel.inputText.isBlank() && passwordModel.inputText.get(handler) != lastValidatedPassword) {
            passwordCheckDelay.cancel()
            lastValidatedPassword = passwordModel.inputText.get(handler)
            requestPasswordRating(MNAction { validateAndSubmit(successCallback) })
            return
        }

        val signUpButton = createAccountButtonModel
        // Every failure path below pairs this with markIdle, so the button never stays busy after
        // a rejected attempt.
        signUpButton.markBusy(true)

        val editComponentModels = listOf(firstName, lastName, emailModel)

        // Only the name and email messages are cleared; the password message is left so its
        // strength text stays visible.
        editComponentModels.forEach { editModel ->
            editModel.setLeftMessageText(MNString.EMPTY)
            editModel.markDirty()
        }

        // Re-enable button before proceeding
        signUpButton.markEnabled(true)
        // Re-enabled so that a button disabled by an earlier failed attempt does not stay
        // disabled; each failure below disables it again.
        signUpButton.markDirty()

        // If an edit model is found empty, mark it as being in an erroneous state
        for (editModel in listOf(this.firstName, this.lastName)) {
            // The first name is checked before the last name and the method returns on the first
            // blank one, so only one field shows the warning at a time.
            if (editModel.inputText.isBlank()) {
                editModel.setLeftMessageText(MNString.fromStringRes(R.string.required_field_warning_text))
                editModel.setHasError(true)
                editModel.markDirty()
                Timber.e("Required field not filled out")
                signUpButton.markEnabled(false)
                signUpButton.markIdle()
                return
            }
        }

        // If the email model doesn't have a valid email address, mark it as being in an erroneous state
        if (!StringUtil.isValidEmailAddress(emailModel.inputText.get(handler))) {
            emailModel.setLeftMessageText(MNString.fromStringRes(R.string.incorrect_email_string))
            emailModel.setHasError(true)
            emailModel.markDirty()
            Timber.e("Invalid Email Address")
            signUpButton.markEnabled(false)
            signUpButton.markIdle()
            return
        }

        val passwordRequiredLength = AppConfig.minimumPasswordLength

        // If the password model has an invalid password length, mark it as being in an erroneous state
        val passwordText = passwordModel.inputText.get(handler)
        // Example: with a minimum of 8 and a six-character password, the field shows
        // error_password_short filled with 8.
        if (passwordText.length < passwordRequiredLength) {
            passwordModel.setLeftMessageText(
                MNString.fromStringRes(
                    R.string.error_password_short,
                    passwordRequiredLength
                )
            )
            passwordModel.setHasError(true)
            // The password field signals only its left message here, where the name and email
            // fields use markDirty.
            passwordModel.markPropertyChanged("LEFT_MESSAGE")
            Timber.e("Invalid Password Length")
            signUpButton.markEnabled(false)
            signUpButton.markIdle()
            return
        }

        // Without password strength data the form can't be submitted yet
        if (passwordStrengthData == null) {
            signUpButton.markEnabled(false)
            signUpButton.markIdle()
            return
        }

        // If the rated password is rejected, mark the password as being in an erroneous state
        val shouldRejectPassword =
            passwordText == lastValidatedPassword && passwordStrengthData != null && passwordStrengthData?.reject == true

        if (shouldRejectPassword) {
            // Shows the server's strength text as the reason, or an empty message if the strength
            // is missing.
            val passwordLeftMessage = MNString.fromString(passwordStrengthData?.strength ?: String.empty())

            passwordModel.setLeftMessageText(passwordLeftMessage)
            passwordModel.setHasError(true)
            passwordModel.markPropertyChanged("LEFT_MESSAGE")
            Timber.e("Password Too Weak")
            signUpButton.markEnabled(false)
            signUpButton.markIdle()
            return
        }

        // Clear all focus, ie. hide keyboard n' what not
        AppUtil.hideKeyboard()

        successCallback.run()
    }

    /**
     * Shows the loaded [passwordStrengthData] on the password field and marks whether the
     * password is strong enough to submit.
     */
    fun updatePasswordStrength() {
        // Does nothing while no rating is loaded.
        passwordStrengthData?.let { passwordStrengthData ->
            val strength = passwordStrengthData.strength
            // Compared in lower case, so "WEAK" or "Weak" also shows the length message instead of
            // the raw strength text.
            val leftMessage = if (strength.lowercase() == "weak") {
                MNString.fromStringRes(
                    R.string.error_password_short,
                    AppConfig.minimumPasswordLength
                )
            } else {
                MNString.fromString(passwordStrengthData.strength)
            }
            passwordModel.setLeftMessageText(leftMessage)

            passwordModel.setSuccessfullyValidated(
                ExternalPasswordStrength.isSufficientStrength(
                    passwordStrengthData.strength
                )
            )
            // Error is the inverse of success, so after a rating the field always shows exactly
            // one of the two states.
            passwordModel.setHasError(!passwordModel.isSuccessfullyValidated)
        }
    }

    /**
     * Queries and loads a [PasswordStrengthData] object from the server, given the current password
     * and email a user inputs
     *
     * @param onSuccessCallback an action to run after successfully retrieving a password strength object
     */
    fun requestPasswordRating(onSuccessCallback: MNAction) {
        // Cleared first, so validateAndSubmit stays blocked until a result for this request is
        // handled.
        passwordStrengthData = null

        val password = passwordModel.inputText.get(handler)

        // An empty password sends no request and never runs onSuccessCallback; the field is reset
        // to neutral and the button is disabled.
        if (password.isEmpty()) {
            createAccountButtonModel.markEnabled(false)
            passwordModel.setLeftMessageText(MNString.EMPTY)
            passwordModel.setHasError(false)
            passwordModel.setSuccessfullyValidated(false)
            passwordModel.markPropertyChanged("LEFT_MESSAGE")
            return
        }

        // The email goes with the password. The success lambda compares the captured text against
        // the current field, so a result for text edited since then is dropped and its callback
        // never runs.
        NetworkPresenter.ratePassword(
            handler,
            emailModel.inputText.get(handler),
            password,
            { passwordStrength ->
                // Ignore results for a password that has been edited since the request
                if (password == passwordModel.inputText.get(handler)) {
                    CallbackDispatcher(this, password, 15, onSuccessCallback).accept(passwordStrength)
                }
            },
            {
                // Forget the failed text so the next submit requests a rating again
                if (password == lastValidatedPassword) {
                    // Cleared only if no newer text has been recorded since; passwordStrengthData
                    // stays null, which keeps submission blocked.
                    lastValidatedPassword = null
                }
                Timber.e("Password rating request failed")
            }
        )
    }

    /**
     * Prefilled from userFirstName; gaining focus clears its error state so the warning style does
     * not follow the user back into the field.
     */
    val firstName = EditModel().also { firstName ->
        firstName.setHintText(MNString.fromStringRes(R.string.first_name))
        firstName.setInputStyle(EditComponentInputStyle.NAME)
        firstName.setDefaultComponentStyle(ExternalEditComponentOnboardingStyle())
        firstName.setFocusedComponentStyle(ExternalEditComponentFocusedStyle())
        firstName.setErrorComponentStyle(ExternalEditComponentWarningStyle())
        firstName.setImeOptions(EditComponentImeOptions.ACTION_NEXT)
        // The lambda refers to lastName, which is declared further down; this works because the
        // handler runs only after construction has finished.
        firstName.setEditorActionHandler { _, _ -> lastName.requestFocus(); true }
        firstName.setInputText(userFirstName)
        firstName.setTextChangeHandler { text, model -> SignUpFieldListener(this, 0).accept(model, text) }
        firstName.setThemeContext(contextualNetwork.theme, false)
        firstName.setOnFocusChangedHandler { hasFocus ->
            if (hasFocus) {
                firstName.setHasError(false)
            }
        }
    }

    val lastName = EditModel().also { lastName ->
        lastName.setHintText(MNString.fromStringRes(R.string.last_name))
        lastName.setInputStyle(EditComponentInputStyle.NAME)
        lastName.setDefaultComponentStyle(ExternalEditComponentOnboardingStyle())
        lastName.setFocusedComponentStyle(ExternalEditComponentFocusedStyle())
        lastName.setErrorComponentStyle(ExternalEditComponentWarningStyle())
        lastName.setImeOptions(EditComponentImeOptions.ACTION_NEXT)
        lastName.setEditorActionHandler { _, _ -> emailModel.requestFocus(); true }
        lastName.setInputText(userLastName)
        lastName.setTextChangeHandler { text, model -> SignUpFieldListener(this, 1).accept(model, text) }
        lastName.setThemeContext(contextualNetwork.theme, false)
        lastName.setOnFocusChangedHandler { hasFocus ->
            if (hasFocus) {
                lastName.setHasError(false)
            }
        }
    }

    /**
     * Built by the base email factory, so its styles come from there rather than being set here as
     * for the name fields.
     */
    val emailModel = createEmailEditComponentModel().also { emailModel ->
        emailModel.setImeOptions(EditComponentImeOptions.ACTION_NEXT)
        emailModel.setEditorActionHandler { _, _ -> passwordModel.requestFocus(); true }
        emailModel.setOnFocusChangedHandler { hasFocus ->
            if (hasFocus) {
                emailModel.setHasError(false)
            }
        }
        emailModel.setInputText(userEmailAddress)
        emailModel.setTextChangeHandler { text, model -> SignUpFieldListener(this, 2).accept(model, text) }
    }

    /**
     * Built by the base password factory and styled here; unlike the other fields it also has a
     * success style for a sufficient rating.
     */
    val passwordModel = createPasswordEditComponentModel().also { passwordModel ->
        passwordModel.setDefaultComponentStyle(ExternalEditComponentOnboardingStyle())
        passwordModel.setFocusedComponentStyle(ExternalEditComponentFocusedStyle())
        passwordModel.setErrorComponentStyle(ExternalEditComponentWarningStyle())
        passwordModel.setSuccessComponentStyle(ExternalEditComponentSuccessStyle())
        // Rate a changed password after a pause (SignUpFieldListener 3)
        passwordModel.setTextChangeHandler { text, model -> SignUpFieldListener(this, 3).accept(model, text) }
        passwordModel.setImeOptions(EditComponentImeOptions.ACTION_DONE)
        // Done checks the form, then submits it (SignUpKeyListener 0)
        passwordModel.setEditorActionHandler { actionId, event -> SignUpKeyListener(this, 0).accept(passwordModel, actionId, event) as Boolean }
        // Losing focus applies whatever rating is loaded, and every focus change marks the field
        // dirty so the focused style is redrawn.
        passwordModel.setOnFocusChangedHandler { hasFocus ->
            if (!hasFocus) {
                updatePasswordStrength()
            }
            passwordModel.markDirty()
        }
    }

    /**
     * HTML terms text, centred and capped at four lines, built from the intermediate network.
     */
    val termsTextModel = createStyledTextModel(R.style.text_terms).also { termsTextModel ->
        termsTextModel.setColor(MNColor.textTertiaryColor)
        termsTextModel.setHorizontalAnchor(HorizontalAlignment.CENTER)
        termsTextModel.setMaxLines(4)
        termsTextModel.setHtmlText(true)
        termsTextModel.setHtmlLinkUsingThemeContext(false)
        termsTextModel.setText(Network.intermediate().buildCreateAccountTermsText())
    }

    /**
     * Starts disabled; validateAndSubmit enables it at the start of each check and disables it
     * again on every failed check.
     */
    val createAccountButtonModel = createPrimaryActionButtonModel(
        MNString.fromStringRes(R.string.sign_up)
    ).also { signUpButton ->
        signUpButton.setComponentStyle(ButtonPrimaryStyle(ButtonSize.LARGE))
        // Checks the form, copies it into the credentials and submits it (SwitchConsumer 14)
        signUpButton.setOnClickHandler(SwitchConsumer(this, 14))
        signUpButton.setClickAnalyticsEventModel(
            ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(
                ClickEvent.SIGN_UP, ObjectType.MEMBER_FUNNEL
            )
        )
        signUpButton.markEnabled(false)
        signUpButton.markDirty()
    }

    val informerContainerModel = ContainerModel().also { informerContainerModel ->
        informerContainerModel.setBackgroundColor()
    }

    val signInTextModel: TextModel = createStyledTextModel(R.style.text_body_large).also { signInTextModel ->
        signInTextModel.setColor(MNColor.textPrimaryColor)
        signInTextModel.setHorizontalAnchor(HorizontalAlignment.CENTER)
        signInTextModel.setHtmlText(true)
        signInTextModel.setHtmlLinkUsingThemeContext(false)
        signInTextModel.setHtmlLinkClickEnabled(false)
        signInTextModel.setText(MNString.fromStringRes(R.string.sign_up_sign_in))
        // HTML link clicks are turned off above, so a tap anywhere on the text starts the sign-in
        // strategy through this handler.
        signInTextModel.setOnClickHandler { beginStrategy(ExternalOnboardingStrategy.SIGN_IN) }
    }

    /**
     * Hides the base footer on this screen; a null base footer stays null.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.also { it.gone() }
}
