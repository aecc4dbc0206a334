/*
 * Holds the state and actions for the account-management onboarding step: edit models for first
 * name, last name and email, plus the avatar, photo button, delete-account text and footer
 * buttons. Under SSO the name and email fields, the photo button and the save button start
 * disabled. Each text change rechecks whether save is enabled. The keyboard's Next moves from
 * first name to last name to email, and Done on email runs the same save as the button. Saving
 * validates the names and email, writes them into User.current(), commits, and on success advances
 * the onboarding.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import android.view.inputmethod.EditorInfo
import app.callbacks.dispatch.DeferredAction2
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.text.TextModel
import textmodels.createStyledTextModel
import timber.log.Timber
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAccountManagementFragmentModel(
        handler: SubscriptionHandler
) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ACCOUNT_MANAGEMENT

    /**
     * The Next button is hidden; this screen moves on through goForward after a successful save.
     */
    override val footerModel: ExternalOnboardingFooterModel? =
            super.footerModel?.apply {
                isNextButtonVisible = false
            }

    /**
     * Prefilled from the current user when the model is built. Under SSO it is disabled and drawn
     * half-transparent.
     */
    val firstName: EditModel = EditModel().apply {
        if (Network.intermediate(true).isSSO) {
            markDisabled()
            setHalfTransparent()
        }
        setDefaultComponentStyle(ExternalEditComponentOnboardingStyle())
        setFocusedComponentStyle(ExternalEditComponentFocusedStyle())
        setErrorComponentStyle(ExternalEditComponentWarningStyle())
        setHintText(MNString.fromStringRes(R.string.first_name_hint))
        setInputStyle(EditComponentInputStyle.NAME)
        setInputText(MNString.fromString(User.current().firstName))
        setTextChangeHandler { text, _ ->
            updateSaveButtonEnabled()
        }
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        // Next moves focus to lastName and returns true to consume the action. Any other action
        // returns false. lastName is declared later, but the lambda reads it only when the action
        // fires, after construction.
        setEditorActionHandler { actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                lastName.requestFocus()
                true
            } else false
        }
    }
    val lastName: EditModel = EditModel().apply {
        if (Network.intermediate(true).isSSO) {
            markDisabled()
            setHalfTransparent()
        }
        setDefaultComponentStyle(ExternalEditComponentOnboardingStyle())
        setFocusedComponentStyle(ExternalEditComponentFocusedStyle())
        setErrorComponentStyle(ExternalEditComponentWarningStyle())
        setHintText(MNString.fromStringRes(R.string.last_name_hint))
        setInputStyle(EditComponentInputStyle.NAME)
        setInputText(MNString.fromString(User.current().lastName))
        setTextChangeHandler { text, _ ->
            updateSaveButtonEnabled()
        }
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        setEditorActionHandler { actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                emailModel.requestFocus()
                true
            } else false
        }
    }
    /**
     * The email field is disabled whether or not SSO applies; the SSO branch only adds
     * half-transparency. saveChanges still validates its text.
     */
    val emailModel: EditModel = createEmailEditComponentModel().apply {
        if (Network.intermediate(true).isSSO) {
            markDisabled()
            setHalfTransparent()
        }
        markDisabled()
        setInputText(MNString.fromString(User.current().email))
        setTextChangeHandler { text, _ ->
            updateSaveButtonEnabled()
        }
        imeOptions = EditComponentImeOptions.ACTION_DONE
        setEditorActionHandler { actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done on the keyboard takes the same validation and commit path as the save
                // button.
                saveChanges()
                true
            } else false
        }
    }
    val avatarModel: StackedAvatarModel = StackedAvatarModel().apply {
        setSize(StackedAvatarSize.SMALL)
    }
    /**
     * The button starts with an empty label; updateAddDeleteProfilePhotoButtonText fills it in
     * from the fragment and from refreshAvatar.
     */
    val addDeleteProfilePhotoButtonModel: ButtonModel = createPrimaryActionButtonModel(MNString.EMPTY).apply {
        if (Network.intermediate(true).isSSO) {
            markDisabled()
        }
        setComponentStyle(ButtonSecondaryStyle(ButtonSize.MEDIUM))
        // this@apply passes this button model itself to the handler, not the view model.
        setOnClickHandler { addDeleteProfilePhoto(this@apply) }
    }
    val deleteAccountTextModel: TextModel = createStyledTextModel(R.style.text_destructive).apply {
        setColor(MNColor.textTertiaryColor)
        setHorizontalAnchor(HorizontalAlignment.CENTER)
        setText(MNString.fromStringRes(R.string.delete_your_account))
        setOnClickHandler { onDeleteAccountClicked() }
    }
    val saveButtonModel: ButtonModel = createPrimaryActionButtonModel(
            MNString.fromStringRes(R.string.save_button)).apply {
        // Under SSO it stays disabled, because updateSaveButtonEnabled also returns false under
        // SSO, so typing cannot enable it.
        if (Network.intermediate(true).isSSO) {
            markDisabled()
        }
        setComponentStyle(ButtonPrimaryStyle(ButtonSize.LARGE))
        setOnClickHandler { saveChanges() }
    }
    val signOutButtonModel: ButtonModel = createSecondaryActionButtonModel(
            MNString.fromStringRes(R.string.sign_out_button)).apply {
        setComponentStyle(ButtonSecondaryStyle(ButtonSize.LARGE))
        // Sign-out calls ExternalOnboarding directly, with no validation or saving.
        setOnClickHandler { ExternalOnboarding.signOut() }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        model.setSubTitle(MNString.fromStringRes(R.string.fill_your_profile))
    }

    fun refreshAvatar() {
        // Example: if the strategy reports an avatar, the label is set with false (not default)
        // and the avatar is loaded. Otherwise the label is set with true and the avatar is hidden.
        val avatarPresent = ExternalOnboarding.isUserAvatarPresent(strategy.getCurrentStrategyType())

        if (avatarPresent) {
            updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, false)
            updateAvatar()
        } else {
            updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, true)
            avatarModel.gone()
        }
    }

    /**
     * The photo button, debounced: with the default avatar it opens the camera to add a photo;
     * otherwise it deletes the photo (DeferredAction2 kind 24).
     */
    private fun addDeleteProfilePhoto(button: ButtonModel) {
        MNDebouncer().debouncedAction(DeferredAction2(this, button, 24, handler)).run()
    }

    internal fun updateAvatar() {
        avatarModel.show()
        avatarModel.setLeadingAvatar(AvatarUrlItem(User.current().avatarUrl, StackedAvatarBorderStyle.NONE))
        // Calls a two-argument refreshAvatar, a different overload from the no-argument one above.
        refreshAvatar(avatarModel, addDeleteProfilePhotoButtonModel)
    }

    /** The account was saved: the button is freed and the account step is done. */
    private fun onUserUpdated() {
        // The busy state is cleared before leaving the screen.
        saveButtonModel.markBusy(false)
        goForward()
    }

    private fun saveChanges() {
        // Errors on both name fields are cleared first, so a warning from an earlier attempt does
        // not stay once its field is filled.
        listOf(firstName, lastName).forEach { it.setHasError(false); it.markDirty() }
        // The first name is checked before the last name, and the check stops at the first blank
        // field. With both blank, only the first name shows the message and nothing is committed.
        for (model in listOf(firstName, lastName)) {
            if (model.inputText.isBlank()) {
                model.setLeftMessageText(MNString.fromStringRes(R.string.validation_not_filled_out))
                model.setHasError(true)
                model.markDirty()
                Timber.e("Required field not filled out")
                return
            }
        }

        // The email error is cleared only after both names pass, so an old email warning remains
        // while a name is still blank.
        emailModel.setHasError(false)
        emailModel.markDirty()

        if (!StringUtil.isValidEmailAddress(emailModel.inputText.get(handler))) {
            emailModel.setLeftMessageText(MNString.fromStringRes(R.string.validation_invalid_email))
            emailModel.setHasError(true)
            emailModel.markDirty()
            Timber.e("Invalid Email Address")
            return
        }

        val currentUser = User.current()

        // The values are copied into the current user before the commit, not after it succeeds.
        currentUser.firstName = firstName.inputText.get(handler)
        currentUser.lastName = lastName.inputText.get(handler)
        currentUser.email = emailModel.inputText.get(handler)

        // The button stays busy until one of the two callbacks clears it: success clears it
        // through onUserUpdated, failure clears it directly.
        saveButtonModel.markBusy(true)

        User.current().commitChanges(
                handler,
                { onUserUpdated() },
                { saveButtonModel.markBusy(false) }
        )
    }

    private fun updateSaveButtonEnabled() {
        // Example: not SSO, first name "Ana", last name blank, email filled gives false, so save
        // is disabled until the last name is filled.
        val enabled = Network.intermediate(true).isSSO.not() &&
                      firstName.inputText.isNotBlank() &&
                      lastName.inputText.isNotBlank() &&
                      emailModel.inputText.isNotBlank()
        saveButtonModel.markEnabled(enabled)
    }
}
